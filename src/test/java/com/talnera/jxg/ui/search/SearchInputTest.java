/*
 * Drives SearchInputActivity through AppDriver and checks three things: its result list, its
 * search history and its suggestion list. The static rows() helper reads results straight from the
 * activity's list widget by reflection, and ItemTypeTest and SearchTest reuse it. history() reads
 * the history from the screen text instead. The suggestion tests call setText on et_key directly,
 * without settling, so that several changes land while a suggestion request is still pending. They
 * then inspect nextSearchKey, searchKeys and the two list views, fields these tests reach from the
 * same package.
 */
package com.talnera.jxg.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.MainActivity;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.server.JxgServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * SearchInputActivity, opened from the home search bar: keyword search with load-more, history,
 * suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInputTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    /** The rows of the screen's result list (its ItemRefreshWidget). */
    @SuppressWarnings("unchecked")
    public static List<Item> rows(Activity screen) throws ReflectiveOperationException {
        // getDeclaredField looks only at the concrete class of the screen passed in, not its
        // superclasses. A screen without that field throws NoSuchFieldException.
        Field widget = screen.getClass().getDeclaredField("itemRefreshWidget");
        widget.setAccessible(true);
        Object itemRefreshWidget = widget.get(screen);
        Field datas = itemRefreshWidget.getClass().getDeclaredField("datas");
        datas.setAccessible(true);
        // The widget's own list object is returned, not a copy. The unchecked cast assumes it
        // holds Item objects.
        return (List<Item>) datas.get(itemRefreshWidget);
    }

    /** The history labels shown, in order. */
    private String history() {
        String screen = app.screen();
        // Without the 搜索历史 heading there is no history block, and the empty string stands for
        // that.
        if (!screen.contains("搜索历史")) return "";
        // The labels lie between the 清空 button and the 热门搜索 heading, and + 3 skips "清空\n" (two
        // characters and a newline). For example, "…清空\n收纳\n充电宝\n热门搜索\n…" gives "收纳\n充电宝\n", which
        // trim and replace turn into "收纳,充电宝". Both markers must be on screen.
        return screen.substring(screen.indexOf("清空\n") + 3, screen.indexOf("热门搜索\n")).trim().replace('\n', ',');
    }

    @Test
    public void keywordSearchListsTheMatchesAndLoadsMoreToTheEnd() throws Exception {
        app = new AppDriver().toMain().tap("#search_bar");
        SearchInputActivity search = (SearchInputActivity) app.current();
        // The results must land in the SearchInputActivity captured above, because rows() is read
        // from that instance and not from app.current().
        app.type("#et_key", "裙").tap("搜索");
        List<Item> rows = rows(search);
        assertEquals(15, rows.size());
        for (Item item : rows) assertTrue(item.getTitle(), item.getTitle().contains("裙"));

        app.scroll(null); // page 2 is empty, so the list ends there
        // rows() is read again after the scroll. The count stays at 15, and the footer shows the
        // end-of-list text.
        assertEquals(15, rows(search).size());
        assertTrue(app.screen().contains("没有更多数据了"));

        app.tap("返回");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void historyKeepsTheEightNewestFirstUntilCleared() throws Exception {
        app = new AppDriver().toMain().tap("#search_bar");
        // Nine keywords are searched, one more than the history keeps, so the first one, 裙, has to
        // drop out of the expected list.
        for (String key : new String[]{"裙", "T恤", "口红", "面膜", "坚果", "耳机", "手机壳", "充电宝", "收纳"}) {
            app.type("#et_key", key).tap("搜索");
        }
        app.type("#et_key", "  ").tap("搜索"); // a blank keyword is not searched
        // The field is emptied before each history() read, which is the state in which the test
        // expects the history block to be shown.
        app.type("#et_key", "");
        assertEquals("收纳,充电宝,手机壳,耳机,坚果,面膜,口红,T恤", history());

        app.tap("返回").tap("#search_bar"); // kept for the next visit
        assertEquals("收纳,充电宝,手机壳,耳机,坚果,面膜,口红,T恤", history());

        app.tap("耳机"); // a history label searches again and moves to the front
        // rows(app.current()) reads whichever screen is current after the label tap. 3 is the
        // number of results expected for 耳机.
        assertEquals(3, rows(app.current()).size());
        app.type("#et_key", "");
        assertEquals("耳机,收纳,充电宝,手机壳,坚果,面膜,口红,T恤", history());

        app.tap("清空");
        // 清空 removes the whole block, heading included. The visit after it shows that the clearing
        // lasts as well.
        assertFalse(app.screen().contains("搜索历史"));
        app.tap("返回").tap("#search_bar");
        assertEquals("", history());
    }

    @Test
    public void suggestionsFollowTheLatestTextOneRequestAtATime() throws Exception {
        app = new AppDriver().toMain().tap("#search_bar");
        SearchInputActivity search = (SearchInputActivity) app.current();
        search.et_key.setText("口"); // its request is in flight
        search.et_key.setText("面");
        search.et_key.setText("面膜"); // waits for it, in place of "面"
        // nextSearchKey holds only the newest text still waiting: 面 was replaced by 面膜 before the
        // 口 reply was handled.
        assertEquals("面膜", search.nextSearchKey);
        app.settle();
        // More than one suggestion is required, so get(1) below exists. Every suggestion must
        // contain 面膜, so no answer for 口 or 面 may remain in the list.
        assertTrue(search.searchKeys.size() > 1);
        for (String key : search.searchKeys) assertTrue(key, key.contains("面膜"));
        assertTrue(app.screen().contains(search.searchKeys.get(1)));

        String suggestion = search.searchKeys.get(1);
        app.tap(suggestion); // a suggestion searches at once
        // The tapped suggestion is copied into et_key, and its results fill this same activity's
        // list.
        assertEquals(suggestion, search.et_key.getText().toString());
        assertTrue(rows(search).get(0).getTitle().contains("面膜"));
    }

    @Test
    public void lateOrFailedSuggestionsNeitherCoverNorStopLaterOnes() throws Exception {
        app = new AppDriver().toMain().tap("#search_bar");
        SearchInputActivity search = (SearchInputActivity) app.current();
        search.et_key.setText("口");
        Thread.sleep(500); // its reply waits on the main thread
        // The field is emptied and 面膜 is typed while the 口 reply is still unread. The check after
        // settle() requires that late reply not to replace the 面膜 suggestions.
        search.et_key.setText("");
        search.et_key.setText("面膜"); // typed anew before that reply is read
        app.settle();
        assertFalse(search.searchKeys.isEmpty());
        for (String key : search.searchKeys) assertTrue(key, key.contains("面膜"));

        search.et_key.setText("裙");
        app.tap("搜索"); // before its suggestions come
        // ll_ptr holds the results and search_key_listview the suggestions. The search must show
        // the results and keep the suggestion list hidden, even though a request for 裙 was still
        // pending.
        assertEquals(View.VISIBLE, search.ll_ptr.getVisibility());
        assertEquals(View.GONE, search.search_key_listview.getVisibility());

        // The failure covers only the request for 口 and is removed before 口红 is typed, so the last
        // check shows that one failed request does not stop the next.
        JxgServer.start(8080).setFailure("searchSuggestion", "网络不给力");
        app.type("#et_key", "口");
        JxgServer.start(8080).setFailure("searchSuggestion", null);
        app.type("#et_key", "口红");
        // searchKeys is passed as the message, so a failing run shows which suggestions were held.
        assertTrue(search.searchKeys.toString(), search.searchKeys.contains("口红"));
    }
}

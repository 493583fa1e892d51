/*
 * Opens the 搜券 tab through AppDriver and checks its coupon count, hot words, hot list and the two
 * ways into the search screen, by view id and by screen text. hotRows() derives the hot list's row
 * count from its RecyclerView adapter. The paging test follows that count scroll by scroll until a
 * short page ends the list. The last test leaves the tab for SearchInputActivity and reads its
 * results with SearchInputTest.rows.
 */
package com.talnera.jxg.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.response.entity.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search tab (SearchAndTypeFragment, SearchFragment): coupon count, hot words, the hot list,
 * the way into the search screen, the jump to the category sub-tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    /** Rows of the hot list: the list without its header and load-more footer. */
    private int hotRows() {
        // The adapter also counts a header and a load-more footer, so 2 is subtracted: 22 adapter
        // items mean 20 rows.
        return ((RecyclerView) app.find("#recycler_view")).getAdapter().getItemCount() - 2;
    }

    @Test
    public void hotListCountsCouponsAndPagesWhilePagesAreFull() {
        // settle(1000) gives the first loads time to finish before the count and the hot words are
        // read.
        app = new AppDriver().toMain().tap("搜券").settle(1000);
        assertEquals("44", ((TextView) app.find("#tv_quan_count")).getText().toString());
        assertTrue(app.screen().contains("热门搜索\n连衣裙\n防晒霜\n口红\n坚果\n蓝牙耳机\n面膜\nT恤\n充电宝\n"));
        assertEquals(20, hotRows());

        app.scroll(null);
        // A page of 20 counts as full, so each scroll may ask for another. The rows go 20, 40,
        // then 50 when a page brings only 10.
        assertEquals(40, hotRows());
        app.scroll(null); // 10 of 20: the last page
        assertEquals(50, hotRows());
        app.scroll(null); // nothing more is asked for
        assertEquals(50, hotRows());
        assertTrue(app.screen().contains("没有更多数据了"));
    }

    @Test
    public void aFailedHotPageIsLoadedAgainByATapOnItsFooter() {
        app = new AppDriver().toMain().tap("搜券");
        app.retryFailedPage("searchItems");
        // 40 rows means the first page plus the page that failed and was then loaded again.
        assertEquals(40, hotRows());
    }

    @Test
    public void searchButtonAndHotWordOpenTheSearchOnTheirKey() throws Exception {
        app = new AppDriver().toMain().tap("搜券");
        // The tab's own et_key takes the key, and #btn_search has to leave SearchInputActivity
        // current, or the cast below throws.
        app.type("#et_key", "手机壳").tap("#btn_search");
        SearchInputActivity search = (SearchInputActivity) app.current();
        assertEquals("手机壳", search.et_key.getText().toString());
        // 2 here and 8 for 连衣裙 below are the result counts these tests expect for each key.
        assertEquals(2, SearchInputTest.rows(search).size());

        app.tap("返回").tap("连衣裙");
        search = (SearchInputActivity) app.current();
        assertEquals("连衣裙", search.et_key.getText().toString());
        assertEquals(8, SearchInputTest.rows(search).size());
        for (Item item : SearchInputTest.rows(search)) assertTrue(item.getTitle().contains("连衣裙"));
    }
}

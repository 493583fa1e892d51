/*
 * Opens the ranking tab from the main screen and checks its boards. Each board shows the first
 * items on a three-cell podium in headBar and the rest as rows in datas. Boards page to the end
 * without repeats, a pull refreshes back to the first page, and podium taps open the item shown.
 * board() finds the current RankingItemFragment through the RankingFragment's pager, and
 * assertBoard checks the total count together with the count of distinct ids.
 */
package com.talnera.jxg.ui.item.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.ui.item.ItemDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The ranking tab from the app's start: boards with their podium and rows, paging, refresh and taps. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void boardsShowPodiumAndRowsAndPageToTheEndWithoutRepeats() {
        app.toMain().tap("排行");
        app.assertShows("疯抢排行榜", "2小时榜", "全天榜", "女装", "美妆", "食品", "最近2小时疯抢榜", "2小时已疯抢");
        // tab 0 shows the page data's items: the podium's middle the first, its left the second
        RankingItemFragment hour = board();
        // The podium's middle cell, item2, shows topItems[0]; the left cell, item1, shows
        // topItems[1]; item3 shows topItems[2].
        assertEquals(hour.topItems.get(0).getTitle(), title(hour, R.id.item2));
        assertEquals(hour.topItems.get(1).getTitle(), title(hour, R.id.item1));
        assertEquals(hour.topItems.get(2).getTitle(), title(hour, R.id.item3));
        assertEquals(10, hour.datas.size());
        pageToEnd();
        // 29 items in all across podium and rows, with no id repeated.
        assertBoard(hour, 29);
        // Pulling refreshes back to the first page of 10 rows and takes away the end text.
        app.pull(null);
        assertEquals(10, hour.datas.size());
        assertFalse(app.screen().contains("没有更多数据了"));

        // a board that loads itself pages on from its first page without repeating items
        app.tap("全天榜");
        app.assertShows("今日疯抢榜", "今日已疯抢");
        pageToEnd();
        assertBoard(board(), 42);
    }

    @Test
    public void podiumTapOpensTheItemShownAndCategoryBoardsCountToday() throws Exception {
        app.toMain().tap("排行");
        RankingItemFragment hour = board();
        for (String slot : new String[]{"item1", "item2", "item3"}) {
            // getIdentifier turns the slot's name into its view id, so the title shown is read
            // before the tap.
            String shown = title(hour, app.current().getResources().getIdentifier(slot, "id", app.current().getPackageName()));
            app.tap("#" + slot);
            assertTrue(app.current() instanceof ItemDetailActivity);
            long opened = new JSONObject(app.current().getIntent().getStringExtra("handlerParams")).getLong("itemId");
            // get() throws if no top item has the opened id, which fails the test.
            Item item = hour.topItems.stream().filter(top -> top.getId() == opened).findFirst().get();
            assertEquals(slot, shown, item.getTitle());
            app.back();
        }

        app.tap("女装");
        app.assertShows("女装 今日疯抢榜");
        for (int slot : new int[]{R.id.item1, R.id.item2, R.id.item3}) {
            TextView sold = board().headBar.findViewById(slot).findViewById(R.id.tv_sale_count);
            assertTrue(sold.getText().toString(), sold.getText().toString().startsWith("今日已疯抢"));
        }
    }

    @Test
    public void aFirstPageOfTwoShowsTwoPodiumPlaces() {
        app.toMain().tap("排行");
        RankingItemFragment hour = board();
        // subList is a view over topItems, so a copy of the first two items is passed to
        // refreshAd.
        hour.refreshAd(new ArrayList<>(hour.topItems.subList(0, 2)));
        app.settle();
        // INVISIBLE keeps the third cell's space while hiding it.
        assertEquals(View.INVISIBLE, hour.headBar.findViewById(R.id.item3).getVisibility());
        assertEquals(hour.topItems.get(0).getTitle(), title(hour, R.id.item2));
        assertEquals(hour.topItems.get(1).getTitle(), title(hour, R.id.item1));
    }

    private RankingItemFragment board() {
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RankingFragment) {
                RankingFragment ranking = (RankingFragment) fragment;
                ViewPager pager = ranking.getView().findViewById(R.id.view_pager);
                // Takes the board fragment at the pager's current index from the ranking page's
                // adapter.
                return (RankingItemFragment) ranking.fragmentAdapter.getItem(pager.getCurrentItem());
            }
        }
        // Reached when the current activity holds no RankingFragment, such as when the ranking tab
        // was not opened.
        throw new AssertionError("no ranking page");
    }

    private static String title(RankingItemFragment board, int slot) {
        View cell = board.headBar.findViewById(slot);
        return ((TextView) cell.findViewById(R.id.tv_title)).getText().toString();
    }

    private void pageToEnd() {
        // At most 8 scrolls, so a board that never ends fails at the check below instead of
        // looping.
        for (int i = 0; i < 8 && !app.screen().contains("没有更多数据了"); i++) app.scroll(null);
        app.assertShows("没有更多数据了");
    }

    private static void assertBoard(RankingItemFragment board, int size) {
        Set<Long> ids = new HashSet<>();
        for (Item item : board.topItems) ids.add(item.getId());
        for (Item item : board.datas) ids.add(item.getId());
        // Equal sizes for the list total and the id set prove that no id repeats between podium
        // and rows or within them.
        assertEquals(size, board.topItems.size() + board.datas.size());
        assertEquals(size, ids.size());
    }

}

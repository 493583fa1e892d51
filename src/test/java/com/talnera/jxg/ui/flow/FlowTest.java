/*
 * Opens the "发圈" tab from the main screen and checks the post feed: the tabs for each post type,
 * the first type's rows and their layouts, paging to the end, pull-to-refresh, a retried failed
 * page, a tap on the loading overlay while the tabs are still being fetched, and the linked item
 * opening ItemDetailActivity. Counts are read from the RecyclerView adapter, and texts from
 * AppDriver's screen dump through assertShows.
 */
package com.talnera.jxg.ui.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.R;
import com.talnera.jxg.ui.item.ItemDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The post feed tab from the app's start: a tab per post type, its posts, paging, refresh, the linked item. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void postFeedShowsTabsRowsAndPages() {
        app.toMain().tap("发圈");
        // tabs, the first type's child labels, then its newest post with author, time, text and item
        app.assertShows("每日爆款", "好物推荐", "宣传素材", "女装", "美妆", "零食",
                "好物达人", "2024-06-18 19:49", "闺蜜同款，已经回购三次了，质量真的好。", "真无线蓝牙耳机 降噪长续航", "查看详情");
        RecyclerView list = (RecyclerView) app.find("#recycler_view");
        // One row before the ten posts and one after them: the first page of the first type holds
        // ten posts.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        // posts of three images alternate between the three- and two-image rows
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_c));
        assertNull(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_c));

        // At most four scrolls, stopping once the end text shows, so the test fails if the feed
        // needs more pages than that.
        for (int i = 0; i < 4 && !app.screen().contains("没有更多数据了"); i++) app.scroll(null);
        app.assertShows("没有更多数据了");
        // The whole first type has 12 posts, so 1 + 12 + 1 rows after paging to the end.
        assertEquals(1 + 12 + 1, list.getAdapter().getItemCount());
        app.pull(null);
        // Pulling to refresh reloads only the first page, so the count drops back to ten posts.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());

        app.tap("好物推荐");
        // The second type has five posts and no row before them, so its adapter holds 5 + 1 rows.
        assertEquals(5 + 1, ((RecyclerView) app.find("#recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageIsLoadedAgainByATapOnItsFooter() {
        app.toMain().tap("发圈");
        // After retryFailedPage on the "flows" request, the list reaches the same 12 posts as
        // paging without a failure.
        app.retryFailedPage("flows");
        assertEquals(1 + 12 + 1, ((RecyclerView) app.find("#recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void aTapOnTheLoadingOverlayStillBuildsTheTabsOnce() {
        app.toMain();
        View tab = app.find("发圈");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        while (app.find("#af_refresh_progress") == null) shadowOf(Looper.getMainLooper()).runOneTask(); // the tabs' fetch is out
        ((View) app.find("#af_refresh_progress").getParent().getParent()).performClick(); // and a second one
        app.settle();
        // Once the second tap has settled, the type tabs are there just as after a single tap.
        app.assertShows("每日爆款", "好物推荐", "宣传素材");
    }

    @Test
    public void linkedItemOpensItsDetail() throws Exception {
        app.toMain().tap("发圈").tap("查看详情");
        assertTrue(app.screen(), app.current() instanceof ItemDetailActivity);
        // The item is passed as JSON in the "handlerParams" extra, and its itemId is 39.
        assertEquals(39, new JSONObject(app.current().getIntent().getStringExtra("handlerParams")).getLong("itemId"));
    }

}

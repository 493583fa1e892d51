/*
 * Checks the home tab of the main screen: the header widgets built from the init data, what the
 * banner, seckill strip and other header controls open, the top tabs and their lists, paging until
 * the server has no more, a retried failed page, a failed brand page, and adapter rows reused for
 * a second item. Each test starts on the main screen from @Before, and @After closes the app.
 * tab() selects a top tab by its label and list() returns the RecyclerView of the page on screen;
 * both, like the banner check, find the visible ViewPager child as the one whose left edge equals
 * the pager's scrollX, since the pager's children are not kept in page order.
 */
package com.talnera.jxg.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.talnera.jxg.AppDriver;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.list.DefaultListAdapter;
import com.talnera.anfinal.refresh.list.MultipViewListAdapter;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.GridItemAdapter;
import com.talnera.jxg.adapter.ItemAdapterView;
import com.talnera.jxg.adapter.ItemRankingAdapterView;
import com.talnera.jxg.adapter.ItemVerticalAdapterView;
import com.talnera.jxg.adapter.ItemVideoAdapterView;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.ui.item.ItemActivity;
import com.talnera.jxg.ui.item.ItemDetailActivity;
import com.talnera.jxg.ui.item.brand.BrandDetailActivity;
import com.talnera.jxg.ui.item.douyi.DouyiDetailActivity;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.ui.search.SearchInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab from the app's start: header widgets from the init data, the top tabs and their lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private AppDriver app;

    @Before
    public void start() {
        // Every test here starts on the main screen, so the driver is built and brought there
        // before each one.
        app = new AppDriver().toMain();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void headerWidgetsFollowTheInitData() {
        ViewGroup head = (ViewGroup) app.find("#ll_head");
        // banner, icon grid, scrolling messages, image grid, seckill strip: the init data's order
        assertEquals(5, head.getChildCount());
        ViewPager banner = (ViewPager) ((ViewGroup) head.getChildAt(0).findViewById(R.id.v_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        int page = banner.getCurrentItem();
        // 3000 ms of the app's time moves the banner one page on, wrapping past the last: from
        // page 2 it goes to page 0.
        app.settle(3000);
        assertEquals((page + 1) % 3, banner.getCurrentItem());
        GridView icons = (GridView) head.getChildAt(1);
        assertEquals(10, icons.getCount());
        // AppDriver.texts joins a view's texts, each followed by " | ", so "9块9 | " means the
        // first icon shows exactly one text.
        assertEquals("9块9 | ", AppDriver.texts(icons.getChildAt(0)));
        ViewGroup messages = head.getChildAt(2).findViewById(R.id.flipper);
        assertEquals(3, messages.getChildCount());
        assertEquals("每晚8点限时抢券，整点开抢", ((TextView) messages.getChildAt(2).findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(2, ((GridView) head.getChildAt(3)).getCount());
        assertEquals(6, ((ViewGroup) head.getChildAt(4).findViewById(R.id.ll_seckill_layout)).getChildCount());
        // The top tabs are in this order, and tab() below finds them by these labels.
        assertEquals("精选 | 抖券 | 品牌 | 店铺 | 女装 | ", AppDriver.texts(app.find("#tab_bar_scroll_layout")));
    }

    @Test
    public void headerControlsOpenTheirScreens() {
        ViewPager banner = (ViewPager) ((ViewGroup) app.find("#v_banner")).getChildAt(0);
        banner.setCurrentItem(0, false);
        // The visible page is the child whose left edge equals the pager's scroll position, and
        // only that one is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        // handlerParams is compared as an exact string, so the app has to pass this text
        // unchanged, quoting included; the unquoted forms below are compared the same way.
        assertOpened(ItemDetailActivity.class, "{\"itemId\":1,\"showLocation\":1}");
        app.back();
        ((ViewGroup) app.find("#ll_seckill_layout")).getChildAt(1).performClick();
        assertOpened(ItemDetailActivity.class, "{itemId:5, showLocation:81}");
        assertTrue(app.screen().contains("已抢"));
        app.back().tap("查看全部 >");
        assertOpened(ItemActivity.class, "{title:\"限时抢券\",searchType:36,adapterType:1}");
        assertTrue(app.screen().contains("气泡水 无糖白桃味24瓶"));
        app.back().tap("搜索商品标题领券");
        assertTrue(app.current() instanceof SearchInputActivity);
        app.back().tap("#ll_many");
        // The "#ll_many" control opens the panel listing the category's sub-categories.
        assertTrue(app.screen().contains("女装 热门子分类"));
    }

    @Test
    public void topTabsShowTheirLists() {
        // The header is collapsed before the list rows are checked or tapped.
        collapseHeader();
        assertTrue(app.screen().contains("真空压缩袋 衣物收纳10件套"));
        tab("抖券");
        // The first 抖券 row's texts in their exact order, each followed by " | ".
        assertEquals("已抢 | 1.2万 | 夏凉被 水洗棉空调被 | 券 | ¥40 | 享 | ¥13 | ¥ | 129 | ", AppDriver.texts(list().getChildAt(0)));
        app.tap("夏凉被 水洗棉空调被");
        assertOpened(DouyiDetailActivity.class, "{itemId:49, showLocation:12}");
        app.back();
        tab("品牌");
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("云裳 | 进入品牌 > | 最低6.9折"));
        app.tap("进入品牌 >");
        // Entering a brand passes its key in the "targetKey" extra.
        assertEquals("b01", app.current().getIntent().getStringExtra("targetKey"));
        assertTrue(app.current() instanceof BrandDetailActivity);
        app.back();
        tab("店铺");
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("云裳女装旗舰店 | 进店逛逛 >"));
        tab("女装");
        // the category's first page puts its sub-category grid above the two-column items
        assertEquals("连衣裙 | ", AppDriver.texts(list().getChildAt(1)));
        assertTrue(AppDriver.texts(list()).contains("蕾丝拼接连衣裙 气质名媛风"));
    }

    @Test
    public void listsLoadMoreUntilTheServerHasNoMore() {
        // 50 items in pages of 20, 20, 10, then an empty page
        int[] counts = {40, 50, 50};
        for (int count : counts) {
            app.scroll(null);
            // Each count is the items loaded so far plus one footer row: 20 rise to 40, then 50,
            // and the empty page leaves 50.
            assertEquals(count + 1, list().getAdapter().getItemCount());
        }
        assertTrue(app.screen().contains("没有更多数据了"));
        assertTrue(AppDriver.texts(list()).contains("法式碎花雪纺连衣裙 夏季收腰显瘦中长裙"));
        tab("品牌");
        app.scroll(null).scroll(null);
        // brands b01–b12: pages of 10 and 2, then 888
        assertEquals(13, list().getAdapter().getItemCount());
        assertTrue(app.screen().contains("没有更多了"));
    }

    @Test
    public void aFailedItemPageIsLoadedAgainByATapOnItsFooter() {
        app.retryFailedPage("searchItems");
        // Forty items plus the footer shows that the second page of 20 was loaded by the retry.
        assertEquals(40 + 1, list().getAdapter().getItemCount());
    }

    @Test
    public void aRowReusedForAnItemWithCouponAndShareShowsThem() {
        // a row first bound to an item without coupon or share, then reused for one with both
        List<Item> items = Arrays.asList(item("无券商品", 0, 0), item("有券商品", 1000, 300));
        List<DefaultListAdapter<Item>> adapters = new ArrayList<>();
        adapters.add(new GridItemAdapter(app.current(), items));
        // Each row view is built with a null argument, the ranking one with 0 as well, and is
        // wrapped in its own MultipViewListAdapter next to the grid adapter.
        for (AdapterView<Item> row : Arrays.<AdapterView<Item>>asList(new ItemAdapterView(null), new ItemVerticalAdapterView(null),
                new ItemVideoAdapterView(null), new ItemRankingAdapterView(null, 0))) {
            adapters.add(new MultipViewListAdapter<>(app.current(), items).addAdapterItemView(row));
        }
        for (DefaultListAdapter<Item> adapter : adapters) {
            View row = adapter.getView(0, null, null);
            String shown = AppDriver.texts(adapter.getView(1, row, null));
            // The grid adapter shows the coupon as "券10元" and the other rows show price and share;
            // discount 1000 and commission 300 come out as 10 and 3.
            String expected = adapter instanceof GridItemAdapter ? "券10元" : "¥10 | 享 | ¥3";
            assertTrue(adapter + ": " + shown, shown.contains(expected));
        }
    }

    private static Item item(String title, int discount, int commission) {
        Item item = new Item();
        item.setTitle(title);
        item.setVideo(1);
        item.setDiscountPrice(discount);
        item.setCommissionPrice(commission);
        return item;
    }

    @Test
    public void aFailedBrandPageEndsItsLoadingWithTheMessage() {
        tab("品牌");
        // The failure is set only for the load-more request, so the first brand page has already
        // loaded normally.
        JxgServer.start(8080).setFailure("brandMarketPageLoadmore", "网络不给力");
        app.scroll(null);
        // The failure is cleared before the check, which relies on the message already being on
        // screen after the failed scroll.
        JxgServer.start(8080).setFailure("brandMarketPageLoadmore", null);
        assertTrue(app.screen(), app.screen().contains("网络不给力"));
    }

    /**
     * Settles first so the started activity is current, then checks its exact class and the
     * handlerParams string.
     */
    private void assertOpened(Class<? extends Activity> screen, String handlerParams) {
        app.settle();
        assertEquals(screen, app.current().getClass());
        assertEquals(handlerParams, app.current().getIntent().getStringExtra("handlerParams"));
    }

    /** What a swipe up on the header does first. */
    private void collapseHeader() {
        ((AppBarLayout) app.find("#app_bar_layout")).setExpanded(false, false);
        app.settle();
    }

    /**
     * Clicks every tab whose text equals the title, then settles; each tab child must be a
     * TextView, or the cast fails.
     */
    private void tab(String title) {
        ViewGroup tabs = (ViewGroup) app.find("#tab_bar_scroll_layout");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        app.settle();
    }

    /** The list of the selected top tab. */
    private RecyclerView list() {
        // Uses the same visible-page test as the banner; if no child sits at the scroll position
        // it throws an AssertionError instead of returning null.
        ViewPager pager = (ViewPager) app.current().findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no page shown");
    }

}

/*
 * Reaches BrandListActivity and BrandDetailActivity from the home icon grid's brand and shop
 * entries. It checks card lists, paging to the end, tab filtering and retry after a failed page.
 * It also checks the brand page's title bar and that tapping an item opens its detail. cards()
 * counts list rows minus the load-more row, and itemIdOpened reads the itemId from the detail
 * screen's handlerParams.
 */
package com.talnera.jxg.ui.item.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.R;
import com.talnera.jxg.ui.item.ItemDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Brands and shops from the home icon grid: tabbed card lists, the brand or shop page, and item taps. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own driver even though
     * the field is final.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void brandListTabsPageToTheEnd() {
        app.toMain().tap("品牌");
        assertTrue(app.current() instanceof BrandListActivity);
        app.assertShows("品牌", "全部", "女装", "美妆", "食品", "数码", "家居", "云裳", "进入品牌 >", "最低6.9折", "最高券80", "最高享24收益");
        // The first page shows 10 cards; after paging to the end there are 12.
        assertEquals(10, cards());
        // pages go on until the server answers 888
        for (int i = 0; i < 4 && !app.screen().contains("没有更多了"); i++) app.scroll(null);
        // The loop stops after 4 scrolls, so a list that never ends fails here instead of
        // scrolling forever.
        app.assertShows("没有更多了");
        assertEquals(12, cards());

        app.tap("女装");
        app.assertShows("云裳", "素衣坊");
        // The 女装 tab filters the list to its own three cards.
        assertEquals(3, cards());
    }

    @Test
    public void aFailedBrandPageShowsItsMessageAndLoadsAgainByATapOnIt() {
        app.toMain().tap("品牌");
        app.retryFailedPage("brandMarketPageLoadmore");
        // After the retry the list reaches the same 12 cards as a run without failure.
        assertEquals(12, cards());
    }

    @Test
    public void brandDetailShowsHeaderAndItemsAndFadesInItsTitle() throws Exception {
        app.toMain().tap("品牌").tap("进入品牌 >");
        BrandDetailActivity brand = (BrandDetailActivity) app.current();
        app.assertShows("云裳", "最低6.9折", "最高券80", "最高享24收益");
        View titleBar = brand.findViewById(R.id.rl_down);
        // The title bar stays hidden until the list is scrolled, then shows the brand's name.
        assertEquals(View.GONE, titleBar.getVisibility());

        app.scroll(null);
        app.assertShows("没有更多数据了");
        assertEquals(8, brand.datas.size());
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("云裳", ((TextView) titleBar.findViewById(R.id.tv_title)).getText().toString());

        // The last of the 8 loaded items is tapped by its title, and the opened id must match it.
        app.tap(brand.datas.get(7).getTitle());
        assertEquals(brand.datas.get(7).getId(), itemIdOpened());
    }

    @Test
    public void shopCardsOpenTheirItemsAndTheShopWhoseItemsPage() throws Exception {
        app.toMain().tap("店铺");
        app.assertShows("店铺", "云裳女装旗舰店", "进店逛逛 >");
        // The cell's click tag must hold a Long; the cast unboxes it.
        long cellItem = (long) app.find("#rl_item").getTag(R.id.click_item_id);
        app.tap("#rl_item");
        assertEquals(cellItem, itemIdOpened());
        app.back();

        app.tap("进店逛逛 >");
        BrandDetailActivity shop = (BrandDetailActivity) app.current();
        app.assertShows("云裳女装旗舰店");
        // The shop's first page holds 20 items and paging adds one more, for 21.
        assertEquals(20, shop.datas.size());
        for (int i = 0; i < 4 && !app.screen().contains("没有更多数据了"); i++) app.scroll(null);
        assertEquals(21, shop.datas.size());
    }

    @Test
    public void aFailedShopPageIsLoadedAgainByATapOnItsFooter() {
        app.toMain().tap("店铺").tap("进店逛逛 >");
        BrandDetailActivity shop = (BrandDetailActivity) app.current();
        app.retryFailedPage("brandMarketItems");
        assertEquals(21, shop.datas.size());
    }

    /** The cards of the list shown, without its load-more row. */
    private int cards() {
        // Subtracts the trailing load-more row, so an empty list with its footer counts 0.
        return ((RecyclerView) app.find("#recycler_view")).getAdapter().getItemCount() - 1;
    }

    private long itemIdOpened() throws Exception {
        // The screen's text is the failure message, to show where the app ended up.
        assertTrue(app.screen(), app.current() instanceof ItemDetailActivity);
        return new JSONObject(app.current().getIntent().getStringExtra("handlerParams")).getLong("itemId");
    }

}

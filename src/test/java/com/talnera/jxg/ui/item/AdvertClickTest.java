/*
 * Drives the app from its main screen through AppDriver and checks that adverts in the home head,
 * banner and icon grid open the expected screen. Each check reads back the exact handlerParams
 * string on the started activity's intent. @Before brings each test to the main screen. @After
 * closes the driver and resets the server on port 8080, so a failure set by one test cannot reach
 * the next. The last test builds AdvertGroup objects directly and renders them through
 * Jxg.createAdAdapter and GridWidget to check sizes under xxhdpi.
 */
package com.talnera.jxg.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.jxg.AppDriver;
import com.talnera.jxg.MainActivity;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.widget.GridWidget;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.ui.item.brand.BrandListActivity;
import com.talnera.jxg.ui.item.douyi.DouyiDetailActivity;
import com.talnera.jxg.util.Jxg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Adverts on the home screen open what their handler type names, with their handlerParams. */
@RunWith(RobolectricTestRunner.class)
public class AdvertClickTest {
    private AppDriver app;

    @Before
    public void start() {
        app = new AppDriver().toMain();
    }

    @After
    public void close() {
        app.close();
        // JUnit runs this even when a test fails, so a failure left set on the server (see
        // tabScreenRetriesOnTapAfterAnError) is cleared here.
        JxgServer.start(8080).reset();
    }

    @Test
    public void itemListAdvertsTakeSearchSortAndCellStyleFromTheirParams() {
        // Taps by visible text; the params are compared as a whole string, so key order and
        // spacing in the handlerParams JSON matter.
        app.tap("9块9");
        assertEquals("{\"title\":\"9块9包邮\",\"searchType\":40,\"location\":80,\"adapterType\":0}", params());
        assertEquals("9块9包邮", ((TextView) app.find("#tv_title")).getText().toString());
        // coupon price at most 9.9, newest first, in two-column cells
        assertEquals(5, list().getAdapter().getItemCount());
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("桌面收纳盒 抽屉式 | 天猫 | 券 | ¥10"));
        // Equal tops for the first two cells means they sit side by side, which is what two-column
        // cells look like.
        assertEquals(list().getChildAt(0).getTop(), list().getChildAt(1).getTop());
        app.back().tap("大额券");
        // biggest coupon first, in rows
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("纯棉四件套 全棉床单被套 | 天猫 | A类纯棉"));
        // Here the second cell lies below the first, so each row holds one item.
        assertTrue(list().getChildAt(1).getTop() > list().getChildAt(0).getTop());
        app.back().tap("抖券");
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("已抢 | 1.2万 | 夏凉被 水洗棉空调被"));
    }

    @Test
    public void otherAdvertsOpenTheirScreens() {
        // Child index 3 of the head layout is taken to be the image grid; reordering the head's
        // children breaks this cast.
        ViewGroup head = (ViewGroup) app.find("#ll_head");
        GridView images = (GridView) head.getChildAt(3);
        // performItemClick at position 0 fires the grid's item listener without touch events;
        // settle then lets the started activity come up.
        images.performItemClick(images.getChildAt(0), 0, 0);
        app.settle();
        assertEquals(DouyiDetailActivity.class, app.current().getClass());
        assertEquals("{\"itemId\":2,\"showLocation\":5}", params());
        app.back();
        clickBannerPage(2);
        assertEquals(BrandListActivity.class, app.current().getClass());
        assertEquals("{\"type\":1,\"title\":\"品牌\"}", params());
        app.back().tap("店铺");
        assertEquals("{\"type\":2,\"title\":\"店铺\"}", params());
        app.back().tap("排行榜");
        // This advert switches the main screen's tab instead of starting an activity, so the check
        // is on the shown text.
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.screen().contains("疯抢排行榜"));
    }

    @Test
    public void tabAdvertsShowATabPerGroupAdvertEachWithItsList() {
        // Banner page 1 carries the tab advert, page 2 the brand list advert used above.
        clickBannerPage(1);
        assertEquals(ItemTabActivity.class, app.current().getClass());
        assertEquals("分类精选", ((TextView) app.find("#tv_title")).getText().toString());
        // AppDriver.texts joins the texts it finds with " | ", leaving a trailing separator after
        // the last tab.
        assertEquals("全部 | 女装 | 美妆 | 食品 | 数码 | 家居 | ", AppDriver.texts(app.find("#tab_bar")));
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("真空压缩袋 衣物收纳10件套"));
        app.tap("美妆");
        // a first-level category's first page shows its sub-categories above its items
        assertEquals("面膜 | ", AppDriver.texts(list().getChildAt(1)));
        assertTrue(AppDriver.texts(list()).contains("镜面唇釉 水光嘟嘟唇"));
        app.back().tap("分类频道");
        assertEquals(ItemTabScrollActivity.class, app.current().getClass());
        assertEquals("全部 | 女装 | 美妆 | 食品 | 数码 | 家居 | ", AppDriver.texts(app.find("#tab_bar_scroll_layout")));
        // sorted by sales, in rows
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("纯棉短袖T恤女 宽松百搭白色上衣 | 淘宝 | 100%纯棉"));
    }

    @Test
    public void tabScreenRetriesOnTapAfterAnError() {
        // The failure is set before the screen starts, so its first itemTabPageData request shows
        // the given message; it is cleared before the tap so the retry succeeds.
        JxgServer.start(8080).setFailure("itemTabPageData", "频道维护中");
        app.start(ItemTabActivity.class, new Intent().putExtra("handlerParams", "{\"title\":\"分类精选\",\"searchType\":21}"));
        assertTrue(app.screen().contains("频道维护中"));
        JxgServer.start(8080).setFailure("itemTabPageData", null);
        app.tap("频道维护中");
        assertEquals("全部 | 女装 | 美妆 | 食品 | 数码 | 家居 | ", AppDriver.texts(app.find("#tab_bar")));
        assertTrue(AppDriver.texts(list().getChildAt(0)).startsWith("真空压缩袋 衣物收纳10件套"));
    }

    @Test
    public void anItemListWithoutParamsShowsTheDefaultSearch() {
        // An intent with no handlerParams extra at all; the count is only checked to be above one,
        // since the default search's size is not fixed here.
        app.start(ItemActivity.class, new Intent());
        assertEquals(ItemActivity.class, app.current().getClass());
        assertTrue(list().getAdapter().getItemCount() > 1);
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void advertGroupsSizeTheirViewsInDpAndPassOverColorsTheyCannotRead() {
        // a banner on an item page without style params takes the default skin, 160dp high
        View banner = pageCell(group(ShowStyleEnum.BANNER.getType(), null, null));
        assertEquals(SizeUtils.dp2px(160), banner.findViewById(R.id.v_banner).getLayoutParams().height);
        // an image grid 360dp wide in two columns has 180dp wide images, on an item page and on the home screen
        AdvertGroup images = group(ShowStyleEnum.IMAGE_GRID.getType(), "{\"width\":360,\"gridColNum\":2,\"imgHeight\":40}", null);
        assertEquals(SizeUtils.dp2px(180), pageCell(images).findViewById(R.id.iv_icon).getLayoutParams().width);
        assertEquals(SizeUtils.dp2px(180), homeCell(images, false).findViewById(R.id.iv_icon).getLayoutParams().width);
        // colors written "#FFF" and "#333" are passed over, and the icon shows its title
        AdvertGroup icons = group(ShowStyleEnum.ICON_GRID.getType(), "{\"gridColNum\":5,\"bgColor\":\"#FFF\"}", "{\"textColor\":\"#333\"}");
        // Only the title's text is checked; rendering without failing shows the short color
        // strings were skipped.
        assertEquals("9块9 | ", AppDriver.texts(pageCell(icons)));
        assertEquals("9块9 | ", AppDriver.texts(homeCell(icons, true)));
    }

    /**
     * Builds a group holding one advert titled "9块9"; either style params string may be null, as
     * the banner case passes.
     */
    private static AdvertGroup group(int showStyle, String styleParams, String advertStyleParams) {
        Advert advert = new Advert();
        advert.setTitle("9块9");
        advert.setShowStyleParams(advertStyleParams);
        AdvertGroup group = new AdvertGroup();
        group.setShowStyle(showStyle);
        group.setShowStyleParams(styleParams);
        group.setAdverts(Collections.singletonList(advert));
        return group;
    }

    /** The group's first view above an item page's list, bound. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private View pageCell(AdvertGroup group) {
        // The third argument is passed as null; the holder is created in a throwaway FrameLayout
        // parent and bound at position 0.
        DelegateAdapter.Adapter adapter = Jxg.createAdAdapter(app.current(), group, null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app.current()), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** The first cell of the group's grid on the home screen. */
    private View homeCell(AdvertGroup group, boolean iconTitle) {
        // getView(0, null, null) asks the grid adapter for a fresh first cell, with no view to
        // reuse and no parent.
        GridWidget grid = new GridWidget();
        grid.initAdvert(app.current(), group, iconTitle);
        return ((GridView) grid.getWidgetView()).getAdapter().getView(0, null, null);
    }

    private void clickBannerPage(int page) {
        ViewPager banner = (ViewPager) ((ViewGroup) app.find("#v_banner")).getChildAt(0);
        // Jumping without smooth scroll sets scrollX at once; the ViewPager also keeps
        // neighbouring pages as children, so the loop clicks the one whose left edge equals
        // scrollX, the page in view.
        banner.setCurrentItem(page, false);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        app.settle();
    }

    private String params() {
        // Reads from whichever activity is current, so call it after settle once the target screen
        // is up.
        return app.current().getIntent().getStringExtra("handlerParams");
    }

    /** The shown list (of the selected tab). */
    private RecyclerView list() {
        // On tabbed screens more than one list may exist; find returns the one shown for the
        // selected tab.
        return (RecyclerView) app.find("#recycler_view");
    }

}

/*
 * Opens ItemDetailActivity with handlerParams and checks its header, the targets its buttons open,
 * related-item paging, and the share and love rows. open() first brings the app to the main
 * screen, then starts the detail screen with params built by Jxg.createHandlerParamById for the
 * home page location. Some tests write their params by hand instead. close() sets the init data's
 * sc and coupon flags back to true, because one test turns them off on that shared object and
 * later tests would otherwise start with them off.
 */
package com.talnera.jxg.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.R;
import com.talnera.jxg.ui.item.brand.BrandDetailActivity;
import com.talnera.jxg.util.Jxg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The item detail screen as the app opens it, with {itemId, showLocation}, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {
    /**
     * Each test assigns it, through open() or directly, before using it.
     */
    private AppDriver app;

    @After
    public void close() {
        app.close();
        Jxg.getAppInitData().setSc(true);
        Jxg.getAppInitData().setCoupon(true);
    }

    private ItemDetailActivity open(long itemId) {
        app = new AppDriver().toMain();
        return app.start(ItemDetailActivity.class, new Intent().putExtra("handlerParams", Jxg.createHandlerParamById(itemId,
                com.talnera.jxg.response.enums.ShowLocationEnum.HOME_PAGE)));
    }

    @Test
    public void headerShowsTheItem() {
        ItemDetailActivity detail = open(1);
        // The counter shows the current image's index plus one over the image count, so page 2 of
        // 3 reads "3/3".
        assertEquals("图片 1/3", app.text(R.id.imgs_txt));
        ((ViewPager) detail.findViewById(R.id.imgs_pager)).setCurrentItem(2);
        assertEquals("图片 3/3", app.text(R.id.imgs_txt));
        assertEquals("法式碎花雪纺连衣裙 夏季收腰显瘦中长裙", app.text(R.id.tv_item_name).trim());
        assertEquals("天猫", app.text(R.id.tv_item_src));
        assertEquals("收腰显瘦", app.text(R.id.tv_sellpoint_1));
        assertEquals("159", app.text(R.id.tv_money_y));
        assertEquals("已抢2.3万", app.text(R.id.tv_money_src));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals("云裳女装旗舰店", app.text(R.id.tv_market_name));
        assertEquals(6, ((GridView) detail.findViewById(R.id.gv_items)).getCount());
        // Opening the detail fills ll_imgs with the item's two detail images and makes it visible.
        detail.findViewById(R.id.tv_detail_open_btn).performClick();
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_imgs)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_imgs).getVisibility());
        // share and love show by the init data's sc and coupon flags
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_love).getVisibility());

        // item 6: no banner images, no coupon, no selling point detail
        detail = app.start(ItemDetailActivity.class, new Intent().putExtra("handlerParams", "{itemId:6, showLocation:12}"));
        assertEquals("图片 1/1", app.text(R.id.imgs_txt));
        // assertNull means these views are absent from the layout for item 6, not merely hidden.
        assertNull(detail.findViewById(R.id.ll_coupon));
        assertNull(detail.findViewById(R.id.tv_copy));
    }

    @Test
    public void sellingPointCopiesAndCouponShopBuyAndGridOpenTheirTargets() {
        ItemDetailActivity detail = open(1);
        detail.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("法式碎花配收腰设计，雪纺面料轻盈透气，夏天穿上清爽又显瘦，领券后到手价超划算！",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制，快发给好友啦", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ll_coupon).performClick();
        // getNextStartedActivity takes the next intent the activity started from Robolectric's
        // queue, so it must be read before another start.
        Intent coupon = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        // The coupon link is served by the local server on port 8080 and carries the item's target
        // id.
        assertEquals("http://127.0.0.1:8080/qxj/coupon/6100000037.html", coupon.getDataString());

        // The buy click reports through System.err, so it is captured here; the finally block
        // restores the stream even if the click throws, keeping later output normal.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            detail.findViewById(R.id.ll_buy).performClick();
        } finally {
            System.setErr(err);
        }
        // the trade SDK stand-in answers for the item's target id
        assertTrue(out.toString(), out.toString().contains("商品 6100000037 无法在此打开"));

        detail.findViewById(R.id.ll_market).performClick();
        app.settle();
        assertEquals(BrandDetailActivity.class, app.current().getClass());
        // The shop opens with type 2 and its targetKey as intent extras, not as handlerParams.
        assertEquals(2, app.current().getIntent().getIntExtra("type", 0));
        assertEquals("m01", app.current().getIntent().getStringExtra("targetKey"));
        app.back();
        GridView grid = detail.findViewById(R.id.gv_items);
        // The click goes to the rl_item view inside the grid's first cell; the item opened from
        // the grid carries showLocation 13.
        grid.getChildAt(0).findViewById(R.id.rl_item).performClick();
        app.settle();
        assertEquals("{itemId:22, showLocation:13}", app.current().getIntent().getStringExtra("handlerParams"));
        assertEquals("波点连衣裙 复古法式短裙", app.text(R.id.tv_item_name).trim());
    }

    @Test
    public void relatedItemsLoadMoreUntilTheServerSays888() {
        ItemDetailActivity detail = open(1);
        RecyclerView list = detail.findViewById(R.id.l_recycler_view);
        // header, the first page's items after the six in the grid, the load-more row; then pages of 20 and 9
        assertEquals(1 + 14 + 1, list.getAdapter().getItemCount());
        // Each scroll loads one more page: 14 + 20 = 34 items, then 34 + 9 = 43; the third scroll
        // shows the end text and the fourth adds nothing.
        app.scroll(null);
        assertEquals(1 + 34 + 1, list.getAdapter().getItemCount());
        app.scroll(null);
        assertEquals(1 + 43 + 1, list.getAdapter().getItemCount());
        app.scroll(null);
        assertTrue(app.screen().contains("没有更多商品了"));
        app.scroll(null);
        assertEquals(1 + 43 + 1, list.getAdapter().getItemCount());
        assertTrue(app.screen().contains("头戴式耳机 游戏电竞"));
    }

    @Test
    public void aFailedRelatedPageIsLoadedAgainByATapOnItsFooter() {
        ItemDetailActivity detail = open(1);
        // After the helper's failed and retried page, the count equals one successful second page,
        // 14 + 20, so the retry neither skipped nor repeated it.
        app.retryFailedPage("itemDetail");
        assertEquals(1 + 34 + 1, ((RecyclerView) detail.findViewById(R.id.l_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void shareAndLoveHideWithoutTheirFlags() {
        app = new AppDriver().toMain();
        // The flags are set before the screen starts, since it reads them while building; close()
        // turns them back on.
        Jxg.getAppInitData().setSc(false);
        Jxg.getAppInitData().setCoupon(false);
        ItemDetailActivity detail = app.start(ItemDetailActivity.class, new Intent().putExtra("handlerParams", "{itemId:2, showLocation:12}"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_love).getVisibility());
    }

}

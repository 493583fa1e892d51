/*
 * Opens DouyiDetailActivity with handlerParams and checks the VideoView through Robolectric's
 * ShadowVideoView. It also checks the item card's values, and that tapping the card opens the item
 * detail. The coupon and earnings rows follow both the item's data and the init data's sc and
 * coupon flags. close() turns both flags back on for later tests.
 */
package com.talnera.jxg.ui.item.douyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.R;
import com.talnera.jxg.ui.item.ItemDetailActivity;
import com.talnera.jxg.util.Jxg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The video detail screen as a video card opens it: itemSmallDetail, the video, the item card. */
@RunWith(RobolectricTestRunner.class)
public class DouyiDetailTest {
    private AppDriver app;

    @Before
    public void start() {
        app = new AppDriver().toMain();
    }

    @After
    public void close() {
        app.close();
        Jxg.getAppInitData().setSc(true);
        Jxg.getAppInitData().setCoupon(true);
    }

    private DouyiDetailActivity open(long itemId) {
        // Builds unquoted-key params, e.g. itemId 2 gives "{itemId:2, showLocation:12}".
        return app.start(DouyiDetailActivity.class, new Intent().putExtra("handlerParams", "{itemId:" + itemId + ", showLocation:12}"));
    }

    @Test
    public void playsTheVideoAndShowsTheItemCard() {
        DouyiDetailActivity video = open(2);
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        assertEquals("http://127.0.0.1:8080/qxj/video/2.mp4", player.getVideoPath());
        // START means the screen called start on the player after setting its path.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("纯棉短袖T恤女 宽松百搭白色上衣", app.text(R.id.tv_item_name));
        assertEquals("59", app.text(R.id.tv_money_y));
        assertEquals("¥20", app.text(R.id.tv_coupon_value));
        assertEquals("¥4.5", app.text(R.id.tv_enjoy_value));
        app.tap("纯棉短袖T恤女 宽松百搭白色上衣");
        assertEquals(ItemDetailActivity.class, app.current().getClass());
        // The detail opened from the video card gets showLocation 13, not the 12 this screen was
        // given.
        assertEquals("{itemId:2, showLocation:13}", app.current().getIntent().getStringExtra("handlerParams"));
    }

    @Test
    public void couponAndEarningsShowByTheFlagsAndTheItem() {
        // item 6 has no coupon
        DouyiDetailActivity video = open(6);
        assertEquals(View.GONE, video.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals("¥8", app.text(R.id.tv_enjoy_value));
        // The flags are read when a screen builds, so they are set before the next open.
        Jxg.getAppInitData().setSc(false);
        Jxg.getAppInitData().setCoupon(false);
        video = open(2);
        assertEquals(View.GONE, video.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ll_enjoy).getVisibility());
    }

}

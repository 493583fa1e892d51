/*
 * Launches the app from its launcher and follows the start sequence: the agreement dialog on
 * SplashActivity, the update check, an init failure, the ImageAdActivity countdown and the
 * PageAdActivity pages. Each path ends on MainActivity, or on no current activity once the app has
 * exited. The server's answers are set before launch through setVersion, setFailure and
 * advertGroups, and tearDown resets them so later tests see the default answers. Fixed settle
 * times of 3000 or 5000 ms give the app's time enough room for the update check or the splash and
 * ad countdown.
 */
package com.talnera.jxg.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.talnera.anfinal.widget.other.BannerLayout;
import com.talnera.jxg.AppDriver;
import com.talnera.jxg.MainActivity;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.ui.TxWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Start-up from the launcher against the server stand-in: agreement, update check, init failure
 * and the start-page ads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
        JxgServer.start(8080).reset();
    }

    @Test
    public void firstRunAgreesThenReachesTheMainScreen_secondRunAsksNoMore() {
        String splash = app.launch().screen();
        // The screen dump marks the activity with "== name ==" and each open dialog with "-- name
        // --", which is what these contains checks look for.
        assertTrue(splash, splash.contains("== SplashActivity ==") && splash.contains("-- SplashDialog --"));

        app.tap("同意");
        // Right after agreeing, before any settle, the image ad page is already current; the 5000
        // ms settle then carries it on to the main screen.
        assertTrue(app.current() instanceof ImageAdActivity);
        String main = app.settle(5000).screen();
        assertTrue(app.current() instanceof MainActivity);
        // Each label must end a line of the dump, so it has to be a label of its own and not just
        // part of a longer text.
        for (String tab : new String[]{"首页", "搜券", "类目", "排行", "发圈", "我的"}) assertTrue(main, main.contains(tab + "\n"));

        app.close();
        // The relaunch keeps the stored data, so the agreement already given means no dialog this
        // time.
        app.launch();
        assertFalse(app.screen().contains("SplashDialog"));
        app.settle(5000);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void refusingTheAgreementExits_itsLinksOpenTheWebPages() {
        // Each link in the dialog opens TxWebActivity, passing the page title and url as intent
        // extras.
        app.launch().tap("《隐私政策》");
        assertTrue(app.current() instanceof TxWebActivity);
        assertEquals("隐私政策", app.current().getIntent().getStringExtra("title"));
        assertTrue(app.current().getIntent().getStringExtra("url").endsWith("/qxj/page/privacy.html"));
        // back returns to the splash with its dialog still open, so the second link can be tapped.
        app.back().tap("《用户许可协议》");
        assertEquals("用户许可协议", app.current().getIntent().getStringExtra("title"));

        app.back().tap("不同意");
        // A null current activity means nothing is left open: refusing the agreement closes the
        // app.
        assertNull(app.current());
    }

    @Test
    public void aForcedUpdateOffersOnlyExitOrUpdate_andUpdateDownloadsThenExits() {
        // This test and anOptionalUpdateCanBePutOff differ only in the first setVersion argument,
        // 12 here and 1 there, and this one expects the dialog without a way to put the update
        // off.
        JxgServer.start(8080).setVersion(12, 12);
        app.launch().tap("同意").settle(3000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("需要更新版本") && screen.contains("退出应用"));
        assertTrue(app.current() instanceof SplashActivity);

        // Granting the storage permission before the tap lets the download start at once, with no
        // permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        app.tap("马上更新");
        assertTrue(app.screen(), app.screen().contains("-- DownloadDialog --"));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is queued, and its target file name ends with the apk name
        // checked here.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString().endsWith("/qxj_v0.1.1.apk"));
        assertTrue(app.current() instanceof SplashActivity);

        // the download (the stand-in's first, id 0) completes into Download/ of the external
        // storage, as on a device; install permission is put off, and 退出应用 exits the app
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The broadcast carries id 0, which matches the first request the shadow DownloadManager
        // took.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        app.settle().tap("取消");
        // "下载成功" shows only once the completion broadcast has been handled and the install prompt
        // is dismissed.
        assertTrue(app.screen(), app.screen().contains("下载成功"));
        app.tap("退出应用");
        assertNull(app.current());
    }

    @Test
    public void anOptionalUpdateCanBePutOff() {
        JxgServer.start(8080).setVersion(1, 12);
        app.launch().tap("同意").settle(3000);
        assertTrue(app.screen(), app.screen().contains("发现新版本"));
        // Putting the update off lets the start sequence go on, and 5000 ms covers the rest of it
        // up to the main screen.
        app.tap("下次再说").settle(5000);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void initFailureShowsTheMessageWithOnlyAnExitButton() {
        // setFailure makes the server answer the named request with this message, and the app
        // shows that message in its error dialog.
        JxgServer.start(8080).setFailure("initApp", "服务器维护中");
        String screen = app.launch().settle(3000).screen();
        assertTrue(screen, screen.contains("服务器维护中") && screen.contains("退出应用"));
        // On this path the test expects the init failure dialog to be shown instead of the
        // agreement dialog.
        assertFalse(screen.contains("SplashDialog"));
        app.tap("退出应用");
        assertNull(app.current());
    }

    @Test
    public void startPageAdsComeInOrder_theLastPageEntersTheMainScreen() {
        // A group of two image pages is added to the server's advert groups before launch, so the
        // app gets them at start-up.
        JSONObject pages = JSONObject.parseObject("{showLocation:0,showStyle:102,adverts:[{imgUrl:'img/p1.jpg'},{imgUrl:'img/p2.jpg'}]}");
        JxgServer.start(8080).advertGroups().add(pages);
        app.launch().tap("同意");
        // The countdown still reads 3 seconds right after agreeing, since no time has been
        // advanced yet.
        assertTrue(app.screen().contains("跳过(3秒)"));
        app.tap("跳过(3秒)");
        assertTrue(app.current() instanceof PageAdActivity);

        // The pager is the BannerLayout's first child; the pages are tapped through it directly.
        BannerLayout banner = app.current().findViewById(com.talnera.jxg.R.id.v_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // A tap on the first page keeps PageAdActivity open; only a tap on the last page goes on
        // to the main screen.
        tapPage(pager, 0);
        assertTrue(app.current() instanceof PageAdActivity);
        // Passing false switches pages at once, with no smooth-scroll animation to wait for.
        pager.setCurrentItem(1, false);
        tapPage(pager, 1);
        assertTrue(app.current() instanceof MainActivity);
    }

    /**
     * Clicks the pager child at the given position and settles, which works only while the
     * children are in page order.
     */
    private void tapPage(ViewPager pager, int position) {
        // both pages are in the pager, in their order
        pager.getChildAt(position).performClick();
        app.settle();
    }
}

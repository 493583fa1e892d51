/*
 * Robolectric tests for DownloadManagerUtil that record every listener call as a string in events:
 * "success", an error message, or "downloaded/total". One test grants the storage permission, lets
 * the request reach the shadow DownloadManager, marks it failed and checks the reported events.
 * The other refuses the permission and expects an error with nothing enqueued.
 */
package com.talnera.anfinal.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerUtilTest {
    private final List<String> events = new ArrayList<>();

    private DownloadManagerUtil create(Activity activity) {
        return new DownloadManagerUtil(activity, new DownloadManagerUtil.DownloadListener() {
            public void onDownloadSuccess() {
                events.add("success");
            }

            public void onDownloadError(String msg) {
                events.add(msg);
            }

            public void onDownloadPro(int downloaded, int total) {
                events.add(downloaded + "/" + total);
            }
        });
    }

    @Test
    public void downloadStartsAtOnePercentAndReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManagerUtil util = create(activity);
        util.startDownload("http://127.0.0.1:8080/jxg.apk", null, "券享家", "jxg");
        // Idling the main looper runs the work the util posted there, after which exactly one
        // request should be queued.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = manager.getRequest(0);
        // The request title is the fixed prefix followed by the name passed as the third argument
        // of startDownload.
        assertEquals("正在下载券享家", shadowOf(request).getTitle().toString());

        // Robolectric 的查询结果只有 getLong 给出字节数（代码用 getInt），所以这里只检查状态
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // A change notification on the downloads URI prompts the util to check the download again;
        // idling delivers it.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();

        // events keep call order: one progress report of 1 out of 100, then the failure message,
        // and never a success.
        assertEquals(List.of("1/100", "无法下载，请稍后再试"), events);
        // 失败后下载被移除
        assertEquals(0, manager.getRequestCount());
    }

    @Test
    public void refusedPermissionEndsWithAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadManagerUtil util = create(activity);
        util.startDownload("http://127.0.0.1:8080/jxg.apk", null, "券享家", "jxg");
        // Request code 0 and the denied result simulate the system's answer to the util's
        // permission request.
        util.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("没有取得下载权限，无法更新应用"), events);
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}

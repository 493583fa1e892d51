/*
 * Downloads an APK through the system DownloadManager, reports progress, success and errors to a
 * DownloadListener, then opens the package installer. startDownload keeps the request details;
 * once storage permission is held, start enqueues the download and registers an observer for
 * progress and a receiver for completion. Every report is posted as a Message to handler. The file
 * is checked against the expected MD5 before installing, and on API 26+ install permission is
 * sought first. The host Activity must forward permission and activity results and call onDestroy.
 */
package com.talnera.anfinal.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.talnera.anfinal.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class DownloadManagerUtil {
    private Context mContext;

    private DownloadManager downloadManager;

    private DownloadManager.Request request;

    private DownloadChangeObserver observer;

    private DownloadReceiver downloadReceiver;

    /**
     * Id returned by enqueue. The observer and the receiver use it to pick this download out of
     * all the app's downloads.
     */
    private long downloadId;

    /**
     * Stays 0 until the first STATUS_SUCCESSFUL change, so success progress is sent once.
     * onDestroy resets it to 0.
     */
    private int downloadStatus = 0;

    private DownloadListener listener;

    /**
     * Message codes: what 1 carries progress under "pro", what 100 means success, and any other
     * value is an error with text under "info". downError uses 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int pro = msg.getData().getInt("pro");//acquire value
                // Total is always 100, so "pro" is already a percentage.
                listener.onDownloadPro(pro, 100);
            } else if (msg.what == 100) {
                listener.onDownloadSuccess();
            } else {
                String info = msg.getData().getString("info");//acquire value
                listener.onDownloadError(info);
            }
        }
    };

    public DownloadManagerUtil(Context context, DownloadListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * @param downloadUrl       下载地址
     * @param downloadFileMd5   下载文件md5
     * @param downloadTitle     下载标题
     * @param targetName        文件名（不含 .apk）
     */
    public void startDownload(String downloadUrl, String downloadFileMd5, String downloadTitle, String targetName) {
        // The arguments are stored in fields because start may run later, from
        // onRequestPermissionsResult, after an asynchronous permission grant.
        this.downloadUrl = downloadUrl;
        this.downloadFileMd5 = downloadFileMd5;
        // targetName gets ".apk" appended here, for example "app" becomes "app.apk".
        // installPackageApi26 rebuilds the same path from this name.
        this.targetApkName = targetName + ".apk";
        this.downloadTitle = downloadTitle;
        //申请权限
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Code_PERMISSION)) {
            // When permission is missing, nothing starts here. The download begins only once
            // onRequestPermissionsResult reports a grant.
            start();
        }
    }

    private String downloadUrl;
    private String downloadFileMd5;
    private String targetApkName;
    private String downloadTitle;

    private void start() {
        try {
            // This is the download provider's URI for the app's own downloads. The observer
            // watches it with descendants included, so onChange fires for any of those downloads.
            Uri mUri = Uri.parse("content://downloads/my_downloads");
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle("正在下载" + downloadTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // These two setters exist only from API 24, which is why they sit behind the
                // version check.
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
            }
            //设置需要连接无线网或连接流量网络
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(true);
            //创建目录
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .mkdir();
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, targetApkName);
            // This public-directory call comes after setDestinationInExternalFilesDir, so its
            // location is the one the request keeps. installPackageApi26 expects the file there.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, targetApkName);//设置文件存放目录
            request.setMimeType("application/vnd.android.package-archive");
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //启动下载
            downloadId = downloadManager.enqueue(request);
            //2.1 监听下载进度
            observer = new DownloadChangeObserver(handler);
            // The observer runs onChange on handler, so progress queries run on that handler's
            // thread.
            mContext.getContentResolver().registerContentObserver(mUri, true, observer);

            // 2.2 监听下载完成后的通知
            downloadReceiver = new DownloadReceiver();
            // Completion is reported as a system-wide broadcast, so DownloadReceiver compares the
            // id before acting.
            mContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            //首次 展示进度 1%
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("pro", 1);//put value
            message.setData(bundle);
            // This 1% message lets the listener show progress before the first onChange arrives.
            handler.sendMessage(message);

        } catch (Exception e) {
            // Any failure while building or enqueuing the request becomes one generic error for
            // the listener.
            downError("下载失败，请稍后再试");
        }
    }

    void downError(String info) {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Safe to call more than once, since each resource is nulled after release. remove cancels the
     * download and deletes its file. Because downloadManager becomes null, a later onChange
     * returns early.
     */
    public void onDestroy() {
        if (null != observer) {
            mContext.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }

        if (downloadReceiver != null) {
            mContext.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        if (null != downloadManager) {
            downloadManager.remove(downloadId);
            downloadManager = null;
            downloadId = 0;
        }

        downloadStatus = 0;

    }


    /*===============================================================================================下载权限申请的相关方法*/
    //下载权限的请求码
    int Code_PERMISSION = 0;

    //下载权限申请对话框
    void showDownloadPermissionDialog(final String permission, final int requestCode) {

        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("下载权限申请")
                .setMessage("亲，应用更新需要下载权限~")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // mContext must be an Activity here, or the cast throws.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Declining the explanation dialog goes straight to an error, with no
                        // system permission prompt.
                        downError("没有取得下载权限，无法更新应用");
                    }
                }).show();
    }

    //判断是否有下载权限，没有就去申请，有就去下载
    private boolean requestPermission(String permission, int requestCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, our dialog explains first and asks
            // on confirm. Otherwise the system prompt opens directly. Both paths return false.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                showDownloadPermissionDialog(permission, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, requestCode);
            }
            return false;
        } else {
            return true;
        }
    }


    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == Code_PERMISSION) {
            // Only the first result is checked, because a single permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start();
            } else {
                downError("没有取得下载权限，无法更新应用");
            }
        }
    }


    /**
     * 下载完成广播的接收器
     */

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The default of -1 never equals an enqueued id, so broadcasts without the extra are
            // ignored.
            long myDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 失败的下载也会发完成广播：只有下载成功（查得到文件）才安装，失败由 DownloadChangeObserver 报出
            if (myDownloadId == downloadId && queryDownloadedApk(context, myDownloadId) != null) {
                Intent install = new Intent();
                Message message = Message.obtain();
                message.what = 100;
                // Success is reported before the MD5 check in installPackage, so onDownloadSuccess
                // can be followed by a checksum error.
                handler.sendMessage(message);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Below API 23 the content URI from DownloadManager is used directly.
                    Uri downloadFileUri = downloadManager.getUriForDownloadedFile(myDownloadId);
                    installPackage(context, install, downloadFileUri);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    File appFile = queryDownloadedApk(context, myDownloadId);
                    Uri uri = Uri.fromFile(appFile);
                    installPackage(context, install, uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 the FileProvider path is used, which also checks install
                    // permission.
                    installPackageApi26(context);
                } else {
                    File appFile = queryDownloadedApk(context, myDownloadId);
                    Uri uri = Uri.fromFile(appFile);
                    installPackage(context, install, uri);
                }
            }
        }
    }

    /**
     * Returns null when the id has no successful row or the row's local URI is empty. It gets its
     * own DownloadManager from the given context, so it works from a static call.
     */
    public static File queryDownloadedApk(Context context, long downloadId) {
        File targetApkFile = null;

        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

        Cursor cur = downloader.query(query);
        if (cur != null) {
            if (cur.moveToFirst()) {
                String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!StringUtils.isEmpty(uriString)) {
                    // COLUMN_LOCAL_URI holds a URI string, so only its path part becomes the File.
                    targetApkFile = new File(Uri.parse(uriString).getPath());
                }
            }
            cur.close();
        }

        return targetApkFile;
    }


    private void installPackage(Context context, Intent install, Uri uri) {
        // A failed checksum stops the install and sends an error instead of opening the installer.
        if (!matchesMd5(context, uri)) {
            downError("安装包校验失败，请稍后再试");
            return;
        }
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    private boolean matchesMd5(Context context, Uri uri) {
        // With no expected MD5, every file is accepted.
        if (StringUtils.isEmpty(downloadFileMd5)) {
            return true;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // The file is read in 8 KB chunks so the whole APK never sits in memory.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, for example 0x0a becomes "0a", so
                // the 16-byte MD5 gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            // The compare ignores case and trims the expected value, so " AB12..." still matches
            // "ab12...".
            return sb.toString().equalsIgnoreCase(downloadFileMd5.trim());
        } catch (Exception e) {
            // An unreadable URI or any other failure counts as a mismatch.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    class DownloadChangeObserver extends ContentObserver {

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        /*
         * 当所监听的Uri发生改变时，就会回调此方法
         *
         * @see android.database.ContentObserver#onChange(boolean)
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (downloadManager == null) {
                System.err.println("DownloadChangeObserver 已释放，无法再回调");
                return;
            }
            // Holds bytes so far, total bytes and status. All three stay 0 when no row is found.
            int[] bytesAndStatus = new int[]{0, 0, 0};
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = null;
            try {
                c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    // 已经下载的字节数
                    bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // 总需下载的字节数
                    bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // 状态所在的列索引
                    bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            System.err.println("DownloadChangeObserver 0=" + bytesAndStatus[0] + " 1=" + bytesAndStatus[1] + " 2=" + bytesAndStatus[2]);

            // A status of 0 from a missing row matches no case and goes on to the size check.
            switch (bytesAndStatus[2]) {
                case DownloadManager.STATUS_PENDING:
                    System.err.println("status = STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_PAUSED:
                    System.err.println("status = STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    System.err.println("status = STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // The first success sends 100 and then still reaches the ratio below. Later
                    // success changes return here without reporting again.
                    if (downloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                        downloadStatus = DownloadManager.STATUS_SUCCESSFUL;
                        showPro(100);
                    } else {
                        return;
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    downError("无法下载，请稍后再试");
                    // onDestroy unregisters both callbacks and removes the download, so no further
                    // changes are reported.
                    onDestroy();
                    return;
            }
            // 总大小未知（-1）或查不到记录（0）时无法算进度
            if (bytesAndStatus[1] <= 0) return;
            // Computed in float before scaling; for example 512000 of 1024000 bytes gives 0.5 *
            // 100 = 50.
            int pro = (int) (((float) bytesAndStatus[0]) / bytesAndStatus[1] * 100);
            showPro(pro);
            Log.i("aaa", "下载进度：" + bytesAndStatus[0] + "/" + bytesAndStatus[1] + ", " + pro);
        }
    }

    /**
     * Uses the same what 1 and "pro" format as the first 1% message in start.
     */
    void showPro(int pro) {
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt("pro", pro);//put value
        message.setData(bundle);
        handler.sendMessage(message);
    }


    /*===============================================================================================安装权限申请的相关方法*/

    int Code_INSTALLPACKAGES = 1;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是API 26新增的
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        // Opens the settings screen where the user allows this app to install unknown apps. The
        // result returns through onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) mContext).startActivityForResult(intent, Code_INSTALLPACKAGES);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Code_INSTALLPACKAGES) {
            // Any result re-runs the install, which checks the permission again and shows the
            // prompt again if it is still denied.
            installPackageApi26(mContext);
        }
    }

    private void installPackageApi26(Context context) {
        Intent install = new Intent();
        // The read grant lets the installer open the FileProvider content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), targetApkName);
        // The authority must match a FileProvider declared for this app, or getUriForFile throws.
        Uri downloadFileUri = FileProvider.getUriForFile(context, mContext.getPackageName() + ".fileProvider", downloadFile);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installPackage(mContext, install, downloadFileUri);
            } else {
                //弹窗
                AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("安装权限申请")
                        .setMessage("亲，应用已下载完毕，需要安装权限~")
                        .setPositiveButton("马上安装", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        } else {
            installPackage(mContext, install, downloadFileUri);
        }
    }

    public interface DownloadListener {
        void onDownloadSuccess();

        void onDownloadError(String msg);

        /**
         * downloaded is a percentage from 1 to 100, and total is always 100.
         */
        void onDownloadPro(int downloaded, int total);
    }
}

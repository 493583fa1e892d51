/*
 * Runs the launch screen: it shows a cached splash image, registers the device with the initApp
 * request and then decides where the app goes next. The request result is stored in Jxg, refreshes
 * the splash image and can open, in this order, the first-run agreement dialog and then a forced
 * or optional update dialog. Only when these steps finish does completeInit set the flag that the
 * one-second Handler loop in run polls. The loop then opens an ad screen or the main screen.
 * Download progress, activity results and permission results go to a lazily created
 * DownloadManagerUtil.
 */
package com.talnera.jxg.start;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.base.AnFinalActivityManager;
import com.talnera.anfinal.dialog.TipDialog;
import com.talnera.anfinal.download.DownloadManagerUtil;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.utils.AppUtils;
import com.talnera.anfinal.utils.DeviceUtils;
import com.talnera.anfinal.utils.LogUtils;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.LoginDataJson;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.AppInitData;
import com.talnera.jxg.response.entity.AppVersion;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.util.Jxg;

import java.util.Map;
import java.util.UUID;

/**
 * 欢迎页
 */
public class SplashActivity extends AnFinalActivity implements Runnable {

    protected ImageView iv_splash;
    private SplashDialog splashDialog;
    private TipDialog tipDialog;
    /**
     * Countdown decremented by each tick of run; navigation needs it below zero, so it also sets
     * the minimum time on screen.
     */
    private int time;
    private Handler handler;
    /**
     * Gate for leaving the splash screen; it is set only through completeInit once every required
     * dialog has been handled.
     */
    private boolean initDataBool = false;  //应用初始化数据完成
    /**
     * Response of the initApp request; null until onSuccess, so refreshSplash, gotoNext and
     * checkUpdate may only run after it.
     */
    private AppInitData appInitData;
    private DownloadDialog downloadDialog;
    private DownloadManagerUtil downloadManagerUtil;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(View view) {
        // The timer starts before the request, so the request and the minimum display time run in
        // parallel.
        ImmersionBar.with(this).init();

        tipDialog = new TipDialog(this);

        iv_splash = view.findViewById(R.id.iv_splash);
        handler = new Handler();
        // With time 1, the first tick leaves it at 0 and posts again, and the second tick brings
        // it to -1. The screen therefore stays at least about two seconds, then rechecks every
        // second until init is complete.
        time = 1;
        handler.postDelayed(this, 1000);

        loadSplashData();
    }

    @Override
    public void run() {
        // Ticks while init is still pending keep lowering time, so when the flag is set later the
        // screen leaves on the next tick with no extra wait.
        time--;
        if (initDataBool && time < 0) {
            // Drops any queued tick so the loop cannot navigate a second time.
            handler.removeCallbacks(this);
            gotoNext();
            finish();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so run cannot fire and navigate after the activity is gone; open
        // dialogs are closed so they do not outlive their window.
        if (handler != null) handler.removeCallbacks(this);
        if (tipDialog != null) tipDialog.dismiss();
        if (downloadManagerUtil != null) downloadManagerUtil.onDestroy();
        if (splashDialog != null) splashDialog.dismiss();
        if (downloadDialog != null) downloadDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Last step of every successful launch path: directly after the request, after the agreement
     * is accepted, or after an optional update is declined.
     */
    protected void completeInit() {
        initDataBool = true;
    }

    /**
     * 加载欢迎页图片数据
     */
    protected void loadSplashData() {
        //注册设备
        LoginDataJson json = new LoginDataJson();
        // Loads the locally saved login data and makes it the shared copy that the callbacks below
        // change and write back.
        json.read();
        Jxg.setLoginDataJson(json);
        String accountUuid = json.getAccountUuid();
        String deviceId = DeviceUtils.getDeviceId(this);
        // Account id fallback order: the saved id, then the device id, then a random UUID, so the
        // request always has a non-empty id.
        if (StringUtils.isEmpty(accountUuid)) {
            accountUuid = deviceId;
        }
        if (StringUtils.isEmpty(accountUuid)) {
            accountUuid = UUID.randomUUID().toString();
        }
        json.setAccountUuid(accountUuid);
        LogUtils.i("本地：" + accountUuid + ", 设备：" + deviceId);

        Map<String, String> map = Api.createDeviceParams();
        final String splashImgUrl = json.getSplashImgUrl();
        // Shows the splash URL saved on a previous run straight away, with the default splash
        // drawable passed to GlideUtils for both fallback arguments, while the new ad is fetched.
        GlideUtils.load(this, iv_splash, splashImgUrl, getDefaultSplashResId(), getDefaultSplashResId());


        // Only saved data that reports success adds the account id and token; otherwise the
        // request goes out with device parameters alone.
        if (json.success()) {
            //有数据，拿去请求接口
            map.put("accountId", String.valueOf(json.getAccountId()));
            map.put("token", json.getToken());
        }

        Http.post(this, map, Api.initApp(), new DefaultHttpCallback<AppInitData>() {
            @Override
            protected void onSuccess(AppInitData t) {
                // A returned account replaces the saved id and token; a missing one clears the
                // saved user info, so stale credentials are not kept.
                User user = t.getAccount();
                if (user != null) {
                    Jxg.getLoginDataJson().setAccountId(user.getId());
                    Jxg.getLoginDataJson().setToken(user.getToken());
                } else {
                    Jxg.getLoginDataJson().clearUserInfo();
                }

                appInitData = t;
                Jxg.setLoginUser(user);
                Jxg.setAppInitData(appInitData);


                // This runs before the dialogs, and each of its branches writes the login data,
                // which saves the id and token set above.
                refreshSplash();

                //检测是否是新玩家
                if (Jxg.getLoginDataJson().isNewPlayer()) {
                    showNewPlayer();
                    return;
                }
                if (checkUpdate(appInitData.getVer())) return;
                completeInit();
            }

            @Override
            protected void onFailure() {
                // Any failure leaves the flag unset, so the splash screen stays until the user
                // exits through this dialog.
                initAppFailure(msg);
            }
        });
    }

    /**
     * 刷新启动页
     */
    protected void refreshSplash() {
        // Looks up a start-page ad of the image style. The cached URL is updated only from the
        // Glide result, so a URL is kept for the next launch only if it loaded, and a failed one
        // is cleared.
        AdvertGroup ad = appInitData.getAdvertGroupByShowStyle(ShowLocationEnum.START_PAGE.getType(), ShowStyleEnum.START_PAGE_SHOW_IMG.getType(), true);
        if (ad != null) {
            if (ad.getImgUrl() != null) {
                GlideUtils.load(this, iv_splash, ad.getImgUrl(), getDefaultSplashResId(), getDefaultSplashResId(), new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        Jxg.getLoginDataJson().setSplashImgUrl(null);
                        Jxg.getLoginDataJson().write();
                        // Returning false leaves the failure to Glide, which can then show the
                        // default image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Jxg.getLoginDataJson().setSplashImgUrl(ad.getImgUrl());
                        Jxg.getLoginDataJson().write();
                        // Returning false lets Glide show the new image as well.
                        return false;
                    }
                });
            } else {
                Jxg.getLoginDataJson().write();
            }
        } else {
            Jxg.getLoginDataJson().write();
        }
    }

    /**
     * The dialog has only an exit button; pressing it finishes this screen and closes the whole
     * app.
     */
    protected void initAppFailure(String msg) {
        tipDialog.setContent(msg)
                .setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void onTipClick(boolean isLeft) {
                        //退出当前应用
                        finish();
                        AnFinalActivityManager.appExit();
                    }
                })
                .hideLeftBtn()
                .setRightBtn("退出应用")
                .setRightBtnBg(R.drawable.bg_red_round_30, ScreenUtils.getColor(R.color.af_white));
        tipDialog.show();
    }

    /**
     * 显示强制更新
     */
    void showQUpdate(AppVersion appVersion) {
        // Html.fromHtml with a flags argument exists only from API 24; older versions show the
        // update text as plain text.
        if (Build.VERSION.SDK_INT >= 24) {
            tipDialog.setContentHtml(Html.fromHtml(appVersion.getUi(), 0));
        } else {
            tipDialog.setContent(appVersion.getUi());
        }

        tipDialog.setContentLeftAlign()
                .setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void onTipClick(boolean isLeft) {
                        // Declining a forced update exits the app; there is no path to
                        // completeInit from this dialog.
                        if (isLeft) {
                            // 点击了左边（拒绝升级）, 直接退出应用
                            tipDialog.dismiss();
                            finish();
                            AnFinalActivityManager.appExit();
                        } else {
                            //去更新
                            tipDialog.dismiss();
                            showDownload();
                        }
                    }
                })
                .setTitle("需要更新版本")
                .setLeftBtn("退出应用")
                .setRightBtn("马上更新")
                .setClickClose(false)
                .setRightBtnBg(R.drawable.bg_red_round_30, ScreenUtils.getColor(R.color.af_white));
        tipDialog.show();
    }

    /**
     * 显示下载进度弹框并开始下载
     */
    void showDownload() {
        // The dialog and download helper are created once and reused when the user presses update
        // again.
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        if (downloadManagerUtil == null) {
            downloadManagerUtil = new DownloadManagerUtil(this, new DownloadManagerUtil.DownloadListener() {
                @Override
                public void onDownloadPro(int progress, int title) {
                    downloadDialog.refreshProgress(progress);
                }

                @Override
                public void onDownloadError(String message) {
                    downloadDialog.showError("下载失败", message);
                }

                @Override
                public void onDownloadSuccess() {
                    downloadDialog.showSuccess("下载成功", "更新版本已下载成功，请打开手机通知栏点击安装");
                }
            });
        }
        downloadDialog.show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppVersion appVersion = Jxg.getAppInitData().getVer();
                // File name comes from the version name; startDownload adds ".apk". For example,
                // vn "1.2.0" gives "qxj_v1.2.0.apk".
                downloadManagerUtil.startDownload(appVersion.getUu(), "", "券享家v" + appVersion.getVn(), "qxj_v" + appVersion.getVn());
            }
        });
    }

    /**
     * 显示升级版本弹框
     */
    void showUpdate(AppVersion appVersion) {
        if (Build.VERSION.SDK_INT >= 24) {
            tipDialog.setContentHtml(Html.fromHtml(appVersion.getUi(), 0));
        } else {
            tipDialog.setContent(appVersion.getUi());
        }

        tipDialog.setContentLeftAlign()
                .setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void onTipClick(boolean isLeft) {
                        if (isLeft) {
                            // 点击了左边（拒绝升级）
                            tipDialog.dismiss();
                            // Declining an optional update continues the launch as if no update
                            // existed.
                            completeInit();
                        } else {
                            //去更新
                            showDownload();
                        }
                    }
                })
                .setTitle("发现新版本")
                .setLeftBtn("下次再说")
                .setRightBtn("马上更新")
                .setClickClose(false)
                .setRightBtnBg(R.drawable.bg_red_round_30, ScreenUtils.getColor(R.color.af_white));
        tipDialog.show();
    }

    /**
     * 显示新玩家信息
     */
    void showNewPlayer() {
        // The listener is attached once at creation; it persists the choice so the dialog does not
        // appear on later launches, then runs the same update check as the launch path.
        if (splashDialog == null) {
            splashDialog = new SplashDialog(this);
            splashDialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void onTipClick(boolean isCancel) {
                    if (isCancel) {
                        //拒绝同意协议，退出应用
                        AnFinalActivityManager.appExit();
                    } else {
                        //同意软件协议
                        Jxg.getLoginDataJson().setNewPlayer(false);
                        Jxg.getLoginDataJson().write();

                        if (checkUpdate(appInitData.getVer())) return;
                        completeInit();
                    }
                }
            });
        }
        splashDialog.show();
    }

    /**
     * 检查APP升级信息
     */
    boolean checkUpdate(AppVersion appVersion) {
        if (appVersion == null) return false;
        int verCode = AppUtils.getAppVersionCode(this);
        if (verCode < appVersion.getMv()) {
            showQUpdate(appVersion);
            return true;
        } else if (verCode < appVersion.getCv()) {
            showUpdate(appVersion);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Activity results and permission results are passed on only after a download has been
        // started, because only then does the helper exist.
        super.onActivityResult(requestCode, resultCode, data);
        if (downloadManagerUtil != null) {
            downloadManagerUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (downloadManagerUtil != null) {
            downloadManagerUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 去下一个页面
     */
    protected void gotoNext() {
        // Default target is the main screen. A pop-up ad takes priority over a carousel, so when
        // both exist only the image ad screen opens.
        int num = 100;  //首页
        AdvertGroup ad0 = appInitData.getAdvertGroupByShowStyle(ShowLocationEnum.START_PAGE.getType(), ShowStyleEnum.START_PAGE_POP_AD.getType(), false);
        AdvertGroup ad1 = appInitData.getAdvertGroupByShowStyle(ShowLocationEnum.START_PAGE.getType(), ShowStyleEnum.START_PAGE_VIEWPAGER.getType(), false);

        if (ad0 != null) {
            //弹窗广告
            num = 10;
        } else if (ad1 != null) {
            //轮播图
            num = 11;
        }

        if (num == 10) {
            startActivity(new Intent(SplashActivity.this, ImageAdActivity.class));
            finish();
        } else if (num == 11) {
            startActivity(new Intent(SplashActivity.this, PageAdActivity.class));
            finish();
        } else if (num == 100) {
            Jxg.jumpMainActivity(this);
            finish();
        }
    }

    @DrawableRes
    protected int getDefaultSplashResId() {
        return R.mipmap.splash;
    }
}

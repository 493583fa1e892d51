/*
 * Wraps the Alibaba Baichuan trade SDK: asynchronous init, login and logout through AlibcLogin,
 * and opening URLs or item detail pages. Each page method builds the same AlibcShowParams with the
 * auto open type, the Taobao client, a back URL and an H5 fallback. Each also builds an
 * AlibcTaokeParams and a tracking map. showUrl and showItemDetail pass these objects to
 * AlibcTrade.
 */
package com.talnera.jxg.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.talnera.anfinal.utils.AppUtils;
import com.talnera.anfinal.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Taobao {
    public static void init(final Application app) {
        // Initialization is asynchronous. The ISV version is set only on success, and failures are
        // logged.
        AlibcTradeSDK.asyncInit(app, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                AlibcTradeCommon.setIsvVersion(AppUtils.getAppName(app));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtils.e("Taobao", "百川初始化失败：" + errCode + " " + errMsg);
            }
        });
    }

    /**
     * Shows the SDK login UI; the outcome arrives only through callback.
     */
    public static void login(AlibcLoginCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(callback);
    }

    /**
     * Logs out of the SDK session; the outcome arrives through callback.
     */
    public static void logout(AlibcLoginCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(callback);
    }

    /**
     * Builds a shop page for marketId together with the shared show and taoke parameters.
     */
    public static void showMarketDetail(Context context, String marketId) {
        AlibcShopPage shopPage = new AlibcShopPage(marketId);
        AlibcShowParams showParams = new AlibcShowParams();

        // Auto lets the SDK choose between the native client and a web page. The fail mode below
        // sends the user to an H5 page when the native client cannot open it.
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        AlibcTaokeParams taoKeParams = new AlibcTaokeParams("", "", "");
        taoKeParams.setPid("YOUR_TAOKE_PID");
        taoKeParams.extraParams.put("taokeAppkey", "xxxxx");
        Map<String, String> trackParams = new HashMap<String, String>();
    }

    /**
     * Opens Url with an empty title and fresh web clients, using the same show parameters as the
     * other page methods.
     */
    public static void showUrl(Activity context, String Url) {
        AlibcShowParams showParams = new AlibcShowParams();

        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);


        AlibcTaokeParams taoKeParams = new AlibcTaokeParams("", "", "");
        taoKeParams.setPid("YOUR_TAOKE_PID");

        Map<String, String> trackParams = new HashMap<String, String>();

        // Both callbacks are empty, so the caller learns nothing about trade success or failure.
        AlibcTrade.openByUrl(context, "", Url, null, new WebViewClient(), new WebChromeClient(), showParams, taoKeParams, trackParams,new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Opens the item's detail page by the "detail" biz code, with results written only to standard
     * error.
     */
    public static void showItemDetail(Activity context, String itemId) {
        AlibcDetailPage detailPage = new AlibcDetailPage(itemId);
        AlibcShowParams showParams = new AlibcShowParams();

        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        AlibcTaokeParams taoKeParams = new AlibcTaokeParams("", "", "");
        taoKeParams.setPid("YOUR_TAOKE_PID");

        Map<String, String> trackParams = new HashMap<String, String>();


        AlibcTrade.openByBizCode(context,detailPage,null, new WebViewClient(), new WebChromeClient(), "detail", showParams, taoKeParams, trackParams,new AlibcTradeCallback() {

            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                // Prints the result type reported by the SDK.
                System.err.println("----->"+tradeResult.resultType.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Prints the SDK error code and message.
                System.err.println("----->"+code+", "+msg);
            }
        });
    }
}

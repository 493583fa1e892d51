/*
 * Holds app-wide static session state: the login user, login data, init data, commission flag and
 * a shared-preferences store. It also routes advert layouts and advert clicks. init must run
 * before getDefaultSp returns a store. createAdAdapter picks a vlayout adapter from an advert
 * group's show style. clickAd maps an advert handler type either to an activity launch or to an
 * EventBus tab jump. The handler-param helpers build the string that clickAd passes on as the
 * "handlerParams" extra.
 */
package com.talnera.jxg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.anfinal.ServerResChangeClientRes;
import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.SpUtils;
import com.talnera.jxg.MainActivity;
import com.talnera.jxg.adapter.advert.BannerAdapter;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.LoginDataJson;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.AppInitData;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.FragmentTypeEnum;
import com.talnera.jxg.response.enums.ServerResToClientResIdEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.start.PhoneLoginActivity;
import com.talnera.jxg.ui.item.ItemActivity;
import com.talnera.jxg.ui.item.ItemDetailActivity;
import com.talnera.jxg.ui.item.ItemTabActivity;
import com.talnera.jxg.ui.item.ItemTabScrollActivity;
import com.talnera.jxg.ui.item.brand.BrandListActivity;
import com.talnera.jxg.ui.item.douyi.DouyiDetailActivity;

import org.greenrobot.eventbus.EventBus;

public class Jxg {
    private static boolean showCommission;
    private static SpUtils defaultSp;
    private static User loginUser;
    private static LoginDataJson loginDataJson;
    private static AppInitData appInitData;

    /**
     * Maps a server resource id to a client resource id through ServerResToClientResIdEnum; ids
     * the enum does not know give 0.
     */
    public static ServerResChangeClientRes serverResChangeClientRes = new ServerResChangeClientRes() {
        public int change(int serverRes) {
            ServerResToClientResIdEnum resEnum = ServerResToClientResIdEnum.get(serverRes);
            if (resEnum != null) {
                return resEnum.getClientRes();
            }
            return 0;
        }
    };

    /**
     * Api is initialised first, then the "jxg_db" preferences store is created; defaultSp stays
     * null until this runs.
     */
    public static void init(Context context) {
        Api.init(context);
        defaultSp = new SpUtils(context, "jxg_db");
    }

    public static SpUtils getDefaultSp() {
        return defaultSp;
    }

    public static boolean isShowCommission() {
        return showCommission;
    }

    public static void setShowCommission(boolean showCommission) {
        Jxg.showCommission = showCommission;
    }

    public static void setLoginUser(User loginUser) {
        Jxg.loginUser = loginUser;
    }

    public static User getLoginUser() {
        return loginUser;
    }

    public static LoginDataJson getLoginDataJson() {
        return loginDataJson;
    }

    public static void setLoginDataJson(LoginDataJson loginDataJson) {
        Jxg.loginDataJson = loginDataJson;
    }

    /**
     * Login state is only whether a user object is held, so setLoginUser(null) counts as logged
     * out.
     */
    public static boolean isLogin() {
        return loginUser != null;
    }

    /**
     * Has a side effect: when no user is held it opens PhoneLoginActivity and returns false, so
     * callers should stop their action on false.
     */
    public static boolean isLogin(Context context) {
        if (isLogin()) return true;
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
        return false;
    }

    public static AppInitData getAppInitData() {
        return appInitData;
    }

    public static void setAppInitData(AppInitData appInitData) {
        Jxg.appInitData = appInitData;
    }

    public static void jumpMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Banners and the two grid styles get adapters. AD_1 and any other style return null, which
     * callers must handle.
     */
    public static DelegateAdapter.Adapter createAdAdapter(Context context, AdvertGroup advertGroup, AdapterHelperSkin skin) {
        DelegateAdapter.Adapter adapter = null;
        int showStyle = advertGroup.getShowStyle();
        if (showStyle == ShowStyleEnum.BANNER.getType()) {
            adapter = BannerAdapter.create(context, advertGroup);
        } else if (showStyle == ShowStyleEnum.ICON_GRID.getType() || showStyle == ShowStyleEnum.IMAGE_GRID.getType()) {
            adapter = LayoutHelperFactory.createAdvertGridAdapter(context, advertGroup);
        } else if (showStyle == ShowStyleEnum.AD_1.getType()) {
        }

        return adapter;
    }

    /**
     * Checks handler types in order and the first match wins. SHOW_ACTIVITY_ALL_BRAND and
     * SHOW_BRAND_MARKET both open BrandListActivity.
     */
    public static void clickAd(Activity context, int handlerType, String param) {
        Intent intent = null;
        if (handlerType == AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEMS.getType()) {
            intent = new Intent(context, ItemActivity.class);
        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_ACTIVITY_TAB_SCROLL_ITEMS.getType()) {
            intent = new Intent(context, ItemTabScrollActivity.class);
        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_ACTIVITY_TAB_ITEMS.getType()) {
            intent = new Intent(context, ItemTabActivity.class);
        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_ACTIVITY_ALL_BRAND.getType()) {
            intent = new Intent(context, BrandListActivity.class);

        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_RANKING.getType()) {
            // Ranking switches a tab through EventBus instead of opening an activity, and returns
            // before any extra is attached.
            EventBus.getDefault().post(new JumpTabEvent(FragmentTypeEnum.RANKING_PAGE.getType()));
            return;
        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_BRAND_MARKET.getType()) {
            intent = new Intent(context, BrandListActivity.class);

        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType()) {
            intent = new Intent(context, ItemDetailActivity.class);

        } else if (handlerType == AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_VIDEO_DETAIL.getType()) {
            intent = new Intent(context, DouyiDetailActivity.class);
        }

        // Unknown handler types do nothing.
        if (intent == null) return;
        // A null param becomes "", so the target activity always finds a string extra.
        intent.putExtra("handlerParams", param == null ? "" : param);
        context.startActivity(intent);
    }

    public static String createHandlerParamByItem(Item item, ShowLocationEnum showLocationEnum) {
        return createHandlerParamById(item.getId(), showLocationEnum);
    }

    /**
     * Example: itemId 42 with a location type of 3 gives "{itemId:42, showLocation:3}". The keys
     * are written without quotes.
     */
    public static String createHandlerParamById(long itemId, ShowLocationEnum showLocationEnum) {
        return "{itemId:" + itemId + ", showLocation:" + showLocationEnum.getType() + "}";
    }

}

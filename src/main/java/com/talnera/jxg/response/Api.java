/*
 * Supplies the server endpoint URLs and the common request parameters. A static block picks the
 * base host once, and every endpoint method joins that host with a port and a path on each call.
 * init gathers device details into a JSON string that createDeviceParams later sends. Both
 * parameter builders pass through signParams, which adds the time, the logged-in user's token and
 * id when present, and an MD5 signature over them.
 */
package com.talnera.jxg.response;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.talnera.anfinal.utils.AppUtils;
import com.talnera.anfinal.utils.DeviceUtils;
import com.talnera.anfinal.utils.EncryptUtils;
import com.talnera.jxg.response.entity.DeviceEntity;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.util.Jxg;

import java.util.HashMap;
import java.util.Map;

public class Api {
    public static final int NULL_DATA_CODE = 888;

    /**
     * Selects the host in the static block: 0 and 1 pick the first two branches, and any other
     * value, like the current one, picks the last.
     */
    private static int apiType=100;
    private static String localUrl;
    /**
     * Keeps its initial value until init succeeds, and createDeviceParams sends whatever it holds
     * at call time.
     */
    private static String deviceEntityJson = "";

    static {
        if (apiType == 0) {
            localUrl = "http://10.0.2.2";
        } else if (apiType == 1) {
            localUrl = "http://192.168.0.4";
        } else {
            localUrl = "https://www.shop.example";
        }
        // 设置 jxg.api.host（如 http://127.0.0.1）时请求发到那台机器
        localUrl = System.getProperty("jxg.api.host", localUrl);
    }

    public static String getAppUrl() {
        // The app API and the item API share one host but use different ports; the item endpoints
        // further down build on getItemUrl.
        return localUrl + ":8080/qxj/";
    }

    public static String getItemUrl() {
        return localUrl + ":8081/";
    }

    /**
     * Preference key under which LoginDataJson reads and writes its JSON.
     */
    public static String LOCAL_SP_KEY_LOGIN_DATA = "login_data";

    public static void init(Context context) {
        try {
            // If the manifest has no meta-data, getString is called on null and throws; that or
            // any other exception lands in the empty catch and leaves deviceEntityJson unchanged.
            String channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("QXJ_CHANNEL");
            DeviceEntity deviceEntity = new DeviceEntity();
            deviceEntity.setOsType(1);
            deviceEntity.setAppVerCode(AppUtils.getAppVersionCode(context));
            deviceEntity.setAppVer(AppUtils.getAppVersionName(context));
            deviceEntity.setOsVer(DeviceUtils.getSystemVersion());
            deviceEntity.setModel(DeviceUtils.getModel());
            deviceEntity.setName(DeviceUtils.getDeviceName());
            deviceEntity.setBrand(Build.BRAND);
            deviceEntity.setChannel(channel);
            deviceEntityJson = JSON.toJSONString(deviceEntity);
        } catch (Exception e) {

        }
    }

    public static Map<String, String> createDeviceParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceInfo", deviceEntityJson);
        // deviceInfo is put in the map before signing but is not part of the signature input.
        signParams(paramsMap);
        return paramsMap;
    }


    public static Map<String, String> createParams() {
        Map<String, String> paramsMap = new HashMap<>();
        signParams(paramsMap);
        return paramsMap;
    }

    public static void main(String[] args) {

        // Prints whether the MD5 of a fixed time joined with the default token text equals a fixed
        // hex string, using the same digest call as signParams.
        String key = EncryptUtils.encryptMD5ToString(1599481319892L + "" + "qxj");
        System.err.println("19C364D643497401740D97B0D0F508AB".equals(key) + ", sgin=19C364D643497401740D97B0D0F508AB, key=" + key);
    }

    private static void signParams(Map<String, String> paramsMap) {
        // One timestamp feeds both qt and the signature, so the two always match.
        long currTime = System.currentTimeMillis();
        paramsMap.put("qt", String.valueOf(currTime));
        // Without a logged-in user these defaults are signed, and qtk and qid are left out of the
        // map.
        long accountId = 9527;
        String token = "qxj";
        User loginUser = Jxg.getLoginUser();
        if (loginUser != null) {
            token = loginUser.getToken();
            accountId = loginUser.getId();
            paramsMap.put("qtk", token);
            paramsMap.put("qid", String.valueOf(loginUser.getId()));
        }
        // currTime + accountId is a numeric addition done before the string join. Time 1000 with
        // id 9527 gives "10527" followed by the token, and that text is what gets hashed.
        paramsMap.put("qs", EncryptUtils.encryptMD5ToString(currTime + accountId + token));
        // quid comes from the stored login data whether or not a user is logged in.
        paramsMap.put("quid", Jxg.getLoginDataJson().getAccountUuid());//udid
    }

    public static String initApp() {
        // Each endpoint method rebuilds its URL from the current host by joining the app base with
        // a fixed path.
        return getAppUrl() + "app/openapi/initApp";
    }

    public static String searchItems() {
        return getAppUrl() + "app/openapi/searchItems";
    }

    public static String getItemTypes() {
        return getAppUrl() + "app/openapi/getItemTypes";
    }

    public static String getItemTypeById() {
        return getAppUrl() + "app/openapi/getItemTypeById";
    }

    public static String itemDetail() {
        return getAppUrl() + "app/openapi/itemDetail";
    }

    public static String itemSmallDetail() {
        return getAppUrl() + "app/openapi/itemSmallDetail";
    }

    public static String recommendItems() {
        return getAppUrl() + "app/openapi/recommendItems";
    }


    public static String brandMarketPage() {
        return getAppUrl() + "app/openapi/brandMarketPage";
    }

    public static String brandMarketPageLoadmore() {
        return getAppUrl() + "app/openapi/brandMarketPageLoadmore";
    }

    public static String rankingPageData() {
        return getAppUrl() + "app/openapi/rankingPageData";
    }

    public static String itemTypeItemsPageData() {
        return getAppUrl() + "app/openapi/itemTypeItemsPageData";
    }

    public static String brandMarketItems() {
        return getAppUrl() + "app/openapi/brandMarketItems";
    }

    public static String searchPageData() {
        return getAppUrl() + "app/openapi/searchPageData";
    }

    public static String searchItemHotKeyword() {
        return getAppUrl() + "app/openapi/searchItemHotKeyword";
    }

    public static String searchSuggestion() {
        return getAppUrl() + "app/openapi/searchSuggestion";
    }

    public static String flowPageData() {
        return getAppUrl() + "app/openapi/flowPageData";
    }

    public static String itemTabPage() {
        return getAppUrl() + "app/openapi/itemTabPage";
    }

    public static String flows() {
        return getAppUrl() + "app/openapi/flows";
    }


    public static String messagePage() {
        return getAppUrl() + "app/openapi/messagePage";
    }

    public static String messagePageLoadmore() {
        return getAppUrl() + "app/openapi/messagePageLoadmore";
    }

    public static String mePage() {
        return getAppUrl() + "app/openapi/mePage";
    }


    public static String searchItemTypes() {
        return getItemUrl() + "jxg/app/item/searchItemTypes";
    }

    public static String searchKeyword() {
        return getItemUrl() + "jxg/app/item/searchKeyword";
    }

    public static String searchKeywordPage() {
        return getItemUrl() + "jxg/app/item/searchKeywordPage";
    }

    public static String sendSmsCode() {
        return getAppUrl() + "app/openapi/sendSmsCode";
    }

    public static String phoneNumberLogin() {
        return getAppUrl() + "app/openapi/phoneNumberLogin";
    }
}

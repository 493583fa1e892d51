/*
 * Translates numeric resource ids sent by the server into local image resource ids. The static map
 * is keyed by serverRes, so get(1) yields HOME_ICON, whose getClientRes() is
 * R.mipmap.v3_home_bottom_index. Codes 1 to 12 pair a normal tab icon with its selected form, 20,
 * 21 and 23 are backgrounds, and 98, 99 and 100 are head badges and the splash image.
 */
package com.talnera.jxg.response.enums;

import com.talnera.jxg.R;

import java.util.HashMap;
import java.util.Map;

public enum  ServerResToClientResIdEnum {
    //=1 首页ICON  2 首页选中ICON  3 搜券ICON  4 搜券选中ICON  5 排行榜ICON  6  排行榜选中ICON  7 圈ICON  8 圈选中ICON  9 我的ICON  10 我的选中ICON  11 分类ICON  12 分类选中ICON
    SPLASH(100, R.mipmap.v3_logo, "闪屏"),
    HOME_ICON(1, R.mipmap.v3_home_bottom_index, "首页ICON"),
    HOME_SELECT_ICON(2, R.mipmap.v3_home_bottom_index_s, "首页选中ICON"),

    SEARCH_ICON(3, R.mipmap.v3_home_bottom_search, "搜券ICON"),
    SEARCH_SELECT_ICON(4, R.mipmap.v3_home_bottom_search_s, "搜券选中ICON"),

    RANKING_ICON(5, R.mipmap.v3_home_bottom_ranking, "排行榜"),
    RANKING_SELECT_ICON(6, R.mipmap.v3_home_bottom_ranking_s, "排行榜选中ICON"),

    WX_ICON(7, R.mipmap.v3_home_bottom_wx, "圈ICON"),
    WX_SELECT_ICON(8, R.mipmap.v3_home_bottom_wx_s, "圈选中ICON"),

    ME_ICON(9, R.mipmap.v3_home_bottom_me, "我的ICON"),
    ME_SELECT_ICON(10, R.mipmap.v3_home_bottom_me_s, "我的选中ICON"),

    ITEMTYPE_ICON(11, R.mipmap.v3_home_bottom_itemtype, "分类"),
    ITEMTYPE_SELECT_ICON(12, R.mipmap.v3_home_bottom_itemtype_s, "分类选中"),

    /**
     * No constant uses code 22, so get(22) returns null even though it sits between the background
     * codes.
     */
    BG_WHITE_F0(20, R.drawable.bg_white_f0, "白到f0背影"),
    BG_WHITE_ROUND_10(21, R.drawable.bg_white_round_10, "圆角10白色背景"),

    BG_HOME_TOP(23, R.mipmap.v3_home_top_bg, "首页红色背景"),

    HEAD_DAREN(99, R.mipmap.v3_ico_daren, "圆角10白色背景"),
    HEAD_XIAOBIAN(98, R.mipmap.v3_ico_xbian, "首页红色背景"),

    ;

    /**
     * Keyed by the server code, not by the client resource id, so there is no lookup from a local
     * resource back to its constant.
     */
    private static Map<Integer, ServerResToClientResIdEnum> typeMap = new HashMap<>();
    static {
        ServerResToClientResIdEnum[] resIds = ServerResToClientResIdEnum.values();
        for (ServerResToClientResIdEnum resId : resIds) {
            typeMap.put(resId.getServerRes(), resId);
        }
    }

    private int serverRes;//服务端传过来的
    /**
     * An R resource id, usable directly with Android's image and background setters.
     */
    private int clientRes;//客户端使用的图片资源
    private String name;

    private ServerResToClientResIdEnum(int serverRes, int clientRes, String name) {
        this.serverRes = serverRes;
        this.clientRes = clientRes;
        this.name = name;
    }

    public int getServerRes() {
        return serverRes;
    }

    public int getClientRes() {
        return clientRes;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for codes the client does not know, so a caller has to fall back on its own
     * image.
     */
    public static ServerResToClientResIdEnum get(int serverRes) {
        return typeMap.get(serverRes);
    }
}

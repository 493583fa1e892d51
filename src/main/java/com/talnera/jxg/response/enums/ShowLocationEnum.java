/*
 * Pairs each screen location with an int code and a label and offers lookup by code. Several
 * constants share a code, and get then returns only the one declared later.
 */
package com.talnera.jxg.response.enums;

import java.util.HashMap;
import java.util.Map;

public enum ShowLocationEnum {

    /**
     * Code -1 is a real constant, so get(-1) returns NULL_PAGE, whereas an unlisted code returns
     * null.
     */
    NULL_PAGE(-1, "空页"),
    START_PAGE(0, "启动时相关"),
    HOME_PAGE(1, "首页弹窗广告"),
    SEARCH_PAGE(11, "搜索页"),
    ITEM_TYPE_PAGE(12, "商品分类页"),
    RANKING_PAGE(12, "排行榜"),
    ITEM_DETAIL_PAGE(13, "商品详情页"),
    ITEM_VIDEO_DETAIL_PAGE(13, "商品视频详情页"),
    FLOW_PAGE(80, "圈子页"),
    FLOW_ITEM_TYPE_PAGE(81, "圈子分类页"),
    MESSAGE_LIST_PAGE_TOP_TAB(20, "消息-tab-bar"),
    MESSAGE_LIST_PAGE(21, "消息列表页"),
    ARTICLE_PAGE(50, "文章页皮肤"),
    ARTICLE_LIST_PAGE(51, "文章列表页"),
    BRAND_LIST_PAGE_TOP_TAB(30, "品牌-tab-bar"),
    BRAND_LIST_PAGE(31, "品牌列表页"),
    BRAND_PAGE(32, "品牌专属页"),
    MARKET_LIST_PAGE_TOP_TAB(35, "店铺-tab-bar"),
    MARKET_LIST_PAGE(36, "店铺列表页"),
    MARKET_PAGE(37, "店铺专属页"),
    NINE_PAGE(80, "9块9"),
    SECKILL_PAGE(81, "秒杀"),
    BIG_COUPON_PAGE(82, "大额券"),
    BIG_MONEY_PAGE(83, "高收益"),
    BAOYOU_PAGE(83, "偏远包邮"),

    HOME_PAGE_DEFAULT_ITEMS(2, "首页默认商品"),
    HOME_PAGE_ITEMTYPE_ITEMS(3, "首页商品分类页"),
    HOME_PAGE_DOUYI(5, "首页商品分类页");

    /**
     * Filled in declaration order, so a later constant overwrites an earlier one with the same
     * code: get(12) gives RANKING_PAGE, get(13) ITEM_VIDEO_DETAIL_PAGE, get(80) NINE_PAGE and
     * get(83) BAOYOU_PAGE.
     */
    private static Map<Integer, ShowLocationEnum> typeMap = new HashMap<>();
    static {
        ShowLocationEnum[] showLocationEnums = ShowLocationEnum.values();
        for (ShowLocationEnum showLocationEnum : showLocationEnums) {
            typeMap.put(showLocationEnum.getType(), showLocationEnum);
        }
    }

    private int type;
    private String name;

    private ShowLocationEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Because of shared codes, converting a constant to getType() and back through get does not
     * always return the same constant.
     */
    public static ShowLocationEnum get(int type) {
        return typeMap.get(type);
    }
}

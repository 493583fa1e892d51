/*
 * Pairs each item search kind with an int code and a label and offers lookup by code. Codes fall
 * in 20 to 31, 35, 36, 40 and 41; declaration order is not code order, so code 30 follows 41 in
 * the list.
 */
package com.talnera.jxg.response.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索商品类型
 */
public enum SearchItemEnum {

    APP_SEARCH_BY_DEFAULT(20, "默认时间倒序"),
    APP_SEARCH_BY_ITEMTYPE(21, "分类搜索"),
    APP_SEARCH_BY_HOT(22, "热门搜索"),
    APP_SEARCH_BY_TOPIC(23, "专题搜索"),
    APP_SEARCH_BY_ITEM(24, "商品关联搜索"),
    APP_SEARCH_BY_USER_LOVE(25, "用户喜欢"),
    APP_SEARCH_BY_BRAND(26, "品牌"),
    APP_SEARCH_BY_MARKET(27, "店铺"),
    APP_SEARCH_BY_NAME(28, "名称搜索"),
    APP_SEARCH_BY_VIDEO(29, "分类搜视频"),

    APP_SEARCH_BY_BAOYOU(35, "分类搜包邮"),
    APP_SEARCH_BY_NINE_9(40, "9块9"),
    APP_SEARCH_BY_WHITE(41, "白菜价"),

    APP_SEARCH_BY_SALE_RANKING(30, "特殊排行榜"),
    APP_SEARCH_BY_ITEMTYPE_SALE_RANKING(31, "分类排行榜"),

    APP_SEARCH_BY_SECKILL(36, "秒杀活动搜索");


    /**
     * Built once when the class loads by walking values(); every code is distinct, so no entry
     * replaces another.
     */
    private static Map<Integer, SearchItemEnum> typeMap = new HashMap<>();
    static {
        SearchItemEnum[] SearchItems = SearchItemEnum.values();
        for (SearchItemEnum SearchItem : SearchItems) {
            typeMap.put(SearchItem.getType(), SearchItem);
        }
    }
    private int type;
    private String name;

    private SearchItemEnum(int type, String name) {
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
     * Returns null for any code outside the declared set, e.g. get(32), so callers must handle a
     * missing constant.
     */
    public static SearchItemEnum get(int type) {
        return typeMap.get(type);
    }
}

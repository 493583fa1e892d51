/*
 * Pairs each ranking list kind with an int code and a label, and builds a code-to-constant map
 * once at class load for reverse lookup.
 */
package com.talnera.jxg.response.enums;

import java.util.HashMap;
import java.util.Map;

public enum  RankingTypeEnum  {
    HOUR(1, "2小时销量榜"),
    DAY(2, "全天销量榜"),
    HOT(6, "热点榜"),
    HOT_SEARCH(20, "热搜榜"),
    ITEMTYPE(10, "分类2小时销量榜"),
    SHARE(3, "分享榜"),
    SEE(4, "查看榜"),
    COLLECT(5, "收藏榜"),
    VIDEO(11, "视频分类tab");

    private static Map<Integer, RankingTypeEnum> typeMap = new HashMap<>();
    static {
        RankingTypeEnum[] rankingTypes = RankingTypeEnum.values();
        for (RankingTypeEnum rankingType : rankingTypes) {
            typeMap.put(rankingType.getType(), rankingType);
        }
    }

    private int type;
    private String name;

    private RankingTypeEnum(int type, String name) {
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
     * Codes are unique, so each maps to exactly one constant; an absent code such as 7 returns
     * null.
     */
    public static RankingTypeEnum get(int type) {
        return typeMap.get(type);
    }
}

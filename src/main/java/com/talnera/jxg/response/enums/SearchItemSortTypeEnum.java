/*
 * Pairs each search sort order with an int code and a label and offers lookup by code. Each field
 * has an ascending and a descending form with consecutive codes, e.g. COUPON_PRICE_UP 11 and
 * COUPON_PRICE_DOWN 12, but which one is odd differs: TIME_DOWN is 1 and TIME_UP is 2.
 */
package com.talnera.jxg.response.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索商品排序方式
 * <p>
 * TIME_DOWN(1, "时间倒序"),
 * TIME_UP(2, "时间升序"),
 * COUPON_PRICE_UP(11, "券值升序"),
 * COUPON_PRICE_DOWN(12, "券值倒序"),
 * SRC_PRICE_UP(9, "原价升序"),
 * SRC_PRICE_DOWN(10, "原价倒序"),
 * COMMISSION_PRICE_UP(13, "佣金升序"),
 * COMMISSION_PRICE_DOWN(14, "佣金倒序"),
 * DATA_SALE_COUNT_UP(3, "数据销量升序"),
 * DATA_SALE_COUNT_DOWN(4, "数据销量倒序");
 */
public enum SearchItemSortTypeEnum {

    /**
     * The class comment above repeats this list, so a change to a code or label needs making in
     * both places.
     */
    TIME_DOWN(1, "时间倒序"),
    TIME_UP(2, "时间升序"),
    COUPON_PRICE_UP(11, "券值升序"),
    COUPON_PRICE_DOWN(12, "券值倒序"),
    SRC_PRICE_UP(9, "原价升序"),
    SRC_PRICE_DOWN(10, "原价倒序"),
    COMMISSION_PRICE_UP(13, "佣金升序"),
    COMMISSION_PRICE_DOWN(14, "佣金倒序"),
    DATA_SALE_COUNT_UP(3, "数据销量升序"),
    DATA_SALE_COUNT_DOWN(4, "数据销量倒序");

    private static Map<Integer, SearchItemSortTypeEnum> typeMap = new HashMap<>();
    static {
        SearchItemSortTypeEnum[] SearchItemSortTypes = SearchItemSortTypeEnum.values();
        for (SearchItemSortTypeEnum SearchItemSortType : SearchItemSortTypes) {
            typeMap.put(SearchItemSortType.getType(), SearchItemSortType);
        }
    }
    private int type;
    private String name;

    private SearchItemSortTypeEnum(int type, String name) {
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
     * Codes are distinct, so each resolves to one constant; a code with no constant, such as 5,
     * returns null.
     */
    public static SearchItemSortTypeEnum get(int type) {
        return typeMap.get(type);
    }
}

/*
 * Response data for a search page: the result Item list in datas, suggested hot words as plain
 * strings, and a coupon count.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

public class SearchPageData {
    private List<Item> datas;
    private List<String> hotWords;
    /**
     * Defaults to 0 until setCouponCount runs.
     */
    private int couponCount;

    public List<Item> getDatas() {
        return datas;
    }

    public void setDatas(List<Item> datas) {
        this.datas = datas;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}

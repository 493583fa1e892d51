/*
 * Bundles the data for one detailed product record. It holds the main Item, a list of further Item
 * records, MarketData, and text and image-URL strings. It also holds coupon counts, a discount
 * time window as two longs, a maximum commission and two links. Every member is a plain field with
 * a getter and setter, with no derivation or validation, so values reach callers exactly as set.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

public class ItemDetail {

    /**
     * The accessors for targetId come before its field declaration; Java allows this, and nothing
     * depends on the order.
     */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    private String targetId;
    /**
     * Formatted prices come from this Item's own helpers, such as getSalePrices; this class holds
     * no price strings.
     */
    private Item item;
    /**
     * Separate from item; the list is stored and returned by reference and may be null.
     */
    private List<Item> items;
    private MarketData market;

    private String sellingPointDetail;
    private String saleImgUrl;
    private String videoUrl;

    /**
     * Kept as single strings; unlike Flow.getImgUrlArray, no splitting helper exists here.
     */
    private String bannerImgUrls;
    private String detailImgUrls;

    private String smallTitle;
    /**
     * No check ties couponUseCount to couponCount; both are stored as given.
     */
    private int    couponCount;
    private int    couponUseCount;
    /**
     * Both bounds are plain longs, with no check that start comes before end.
     */
    private long   discountStartTime;
    private long   discountEndTime;
    private int    maxCommissionPrice;

    private String    couponLink;
    private String itemLink;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public MarketData getMarket() {
        return market;
    }

    public void setMarket(MarketData market) {
        this.market = market;
    }

    public String getBannerImgUrls() {
        return bannerImgUrls;
    }

    public void setBannerImgUrls(String bannerImgUrls) {
        this.bannerImgUrls = bannerImgUrls;
    }

    public String getDetailImgUrls() {
        return detailImgUrls;
    }

    public void setDetailImgUrls(String detailImgUrls) {
        this.detailImgUrls = detailImgUrls;
    }

    public String getSaleImgUrl() {
        return saleImgUrl;
    }

    public void setSaleImgUrl(String saleImgUrl) {
        this.saleImgUrl = saleImgUrl;
    }

    public String getSellingPointDetail() {
        return sellingPointDetail;
    }

    public void setSellingPointDetail(String sellingPointDetail) {
        this.sellingPointDetail = sellingPointDetail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getCouponUseCount() {
        return couponUseCount;
    }

    public void setCouponUseCount(int couponUseCount) {
        this.couponUseCount = couponUseCount;
    }

    public long getDiscountStartTime() {
        return discountStartTime;
    }

    public void setDiscountStartTime(long discountStartTime) {
        this.discountStartTime = discountStartTime;
    }

    public long getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(long discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public int getMaxCommissionPrice() {
        return maxCommissionPrice;
    }

    public void setMaxCommissionPrice(int maxCommissionPrice) {
        this.maxCommissionPrice = maxCommissionPrice;
    }

    public String getCouponLink() {
        return couponLink;
    }

    public void setCouponLink(String couponLink) {
        this.couponLink = couponLink;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }
}

/*
 * Serializable holder of one item's share details: its id and key, an invite code, image list,
 * title, selling point, sale and discount values and a list of sale prices, each exposed through a
 * plain getter and setter.
 */
package com.talnera.jxg.response.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and adding or changing
 * fields makes earlier serialized forms unreadable.
 */
public class ShareItemData implements Serializable {
    private long itemId;

    private String inviteCode;
    private String itemKey;
    private List<String> imgs;
    private String title;
    private String sellpoint;
    private int formType;
    private int yfx;
    private int salePrice;
    private int saleCount;
    /**
     * Kept as strings, unlike the single int price fields beside it.
     */
    private String[] salePrices;
    private int discountPrice;
    private int commissionPrice;

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes to it show up
     * here.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public int getYfx() {
        return yfx;
    }

    public void setYfx(int yfx) {
        this.yfx = yfx;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    /**
     * Returns the stored array itself, so writes into it change this object.
     */
    public String[] getSalePrices() {
        return salePrices;
    }

    public void setSalePrices(String[] salePrices) {
        this.salePrices = salePrices;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(int commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSellpoint() {
        return sellpoint;
    }

    public void setSellpoint(String sellpoint) {
        this.sellpoint = sellpoint;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}

/*
 * Plain bean for one brand or shop entry: a key, a name, an image URL, three integer amounts, a
 * list of Item and a display type. Each field has a plain getter and setter, and nothing is
 * checked or derived.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

/**
 * A brand or shop. key goes back to the server as targetKey; type is set on the client (1 = brand card, else shop card).
 */
public class Brand {
    private String key;
    private String name;
    private String imgUrl;
    private int zhe;
    private int discountPrice;
    private int commissionPrice;
    /**
     * Stays null until setItems is called; there is no empty-list default.
     */
    private List<Item> items;
    /**
     * Java's default of 0 falls into the not-1 case, so a Brand whose type is never set is treated
     * as a shop card.
     */
    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getZhe() {
        return zhe;
    }

    public void setZhe(int zhe) {
        this.zhe = zhe;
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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

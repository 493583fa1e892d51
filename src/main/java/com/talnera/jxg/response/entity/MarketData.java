/*
 * Bean for the shop shown with an item: its key, name, image URL, and three scores for
 * description, shipping and service. The scores are kept as String, so no parsing or rounding
 * happens here and each value comes back exactly as it was set.
 */
package com.talnera.jxg.response.entity;

/**
 * The shop of an item. The scores are only shown as text.
 */
public class MarketData {
    private String marketKey;
    private String name;
    private String imgUrl;
    /**
     * A score that was never set stays null, so any code that prints it must handle that case.
     */
    private String descScore;
    private String shipScore;
    private String serviceScore;

    public String getMarketKey() {
        return marketKey;
    }

    public void setMarketKey(String marketKey) {
        this.marketKey = marketKey;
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

    public String getDescScore() {
        return descScore;
    }

    public void setDescScore(String descScore) {
        this.descScore = descScore;
    }

    public String getShipScore() {
        return shipScore;
    }

    public void setShipScore(String shipScore) {
        this.shipScore = shipScore;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }
}

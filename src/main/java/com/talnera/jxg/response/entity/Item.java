/*
 * Holds one product record: id, title, prices and commission as ints, sale count, image, source
 * type and key, and a few int flags. Display helpers derive strings lazily. The sale count is
 * shortened with a 万 suffix, and the source, discount and commission prices are each split through
 * Utils.toPrices into a string array. The setters do not clear these caches, so changing a number
 * after its first display leaves the old text. The caches are not transient, so they travel with a
 * serialized item.
 */
package com.talnera.jxg.response.entity;

import com.talnera.anfinal.utils.Utils;

import java.io.Serializable;

public class Item implements Serializable{
    private long id;
    private String title;
    /**
     * getSalePrices formats this value for display; salePrice has no formatting helper.
     */
    private int srcPrice;
    private String sellingPoint;
    private int salePrice;
    private int saleCount;
    private int discountPrice;
    private int commissionType;
    private int commissionPrice;
    private String imgUrl;
    private int itemFromType;
    private String itemKey;
    private int topic;
    private int yfx;
    private int video;//视频

    //////extension///////

    private String[] salePrices;
    /**
     * Caches filled by the index getters below; null means not yet computed.
     */
    private String[] discountPrices;
    private String[] commissionPrices;
    //缓存格式化后的销量
    private String       _saleCountFormat=null;


    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }


    public int getYfx() {
        return yfx;
    }

    public void setYfx(int yfx) {
        this.yfx = yfx;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public int getItemFromType() {
        return itemFromType;
    }

    public void setItemFromType(int itemFromType) {
        this.itemFromType = itemFromType;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public int getSrcPrice() {
        return srcPrice;
    }

    public void setSrcPrice(int srcPrice) {
        this.srcPrice = srcPrice;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }


    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }

    public int getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(int commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public int getSaleCount() {
        return saleCount;
    }

    /**
     * Example traces: 999 stays "999"; 12345 takes its first two digits as "1.2万"; 123456 drops
     * its last four digits to "12万". Values are truncated, not rounded, and negative counts fall
     * through unchanged. The first result is kept, so calling setSaleCount afterwards does not
     * change the text.
     */
    public String getSaleCountFormat() {
        if (_saleCountFormat == null) {
            String result = String.valueOf(saleCount);
            if (saleCount > 99999) {
                _saleCountFormat = result.substring(0, result.length() - 4) + "万";
            } else if (saleCount > 9999) {
                _saleCountFormat = result.charAt(0) + "." + result.charAt(1) + "万";
            } else {
                _saleCountFormat = result;
            }
        }
        return _saleCountFormat;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Derived from srcPrice. Zero returns null, and an index outside the toPrices array is caught
     * and returns null.
     */
    public String getSalePrices(int index) {
        if (srcPrice == 0) {
            return null;
        }
        if (salePrices == null) {
            salePrices = Utils.toPrices(srcPrice);
        }
        try {
            return salePrices[index];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern as getSalePrices, driven by discountPrice.
     */
    public String getDiscountPrices(int index) {
        if (discountPrice == 0) {
            return null;
        }
        if (discountPrices == null) {
            discountPrices = Utils.toPrices(discountPrice);
        }
        try {
            return discountPrices[index];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same pattern, driven by commissionPrice; a zero commission returns null.
     */
    public String getCommissionPrices(int index) {
        if (commissionPrice == 0) {
            return null;
        }
        if (commissionPrices == null) {
            commissionPrices = Utils.toPrices(commissionPrice);
        }
        try {
            return commissionPrices[index];
        } catch (Exception e) {
            return null;
        }
    }

}

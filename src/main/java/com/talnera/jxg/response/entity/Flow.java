/*
 * Represents one feed entry: ids, a type, an int sale price, a title, a sell point, an account and
 * images. Image URLs arrive as one comma-separated string that is split into an array on first
 * access. The price is turned into string parts by Utils.toPrices on first access. Both derived
 * arrays are cached on the instance, and the setters do not reset them, so later changes to
 * imgUrls or salePrice are not reflected.
 */
package com.talnera.jxg.response.entity;

import com.talnera.anfinal.utils.Utils;

public class Flow {
    private long id;
    private long itemId;
    private int type;
    private int salePrice;
    private String[] salePrices;
    private String title;
    private String imgUrls;
    private String sellpoint;
    /**
     * Stored as sent and not tied to the split array; getImgUrlArrayCount counts the URLs actually
     * present.
     */
    private int imgUrlCount;
    private String[] _imgUrlArray;

    private AccountData account;

    private String createTime;

    private String mainImgUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getSellpoint() {
        return sellpoint;
    }

    public void setSellpoint(String sellpoint) {
        this.sellpoint = sellpoint;
    }

    public int getImgUrlCount() {
        return imgUrlCount;
    }

    public void setImgUrlCount(int imgUrlCount) {
        this.imgUrlCount = imgUrlCount;
    }

    /**
     * Splits on commas once. String.split drops trailing empty entries, so "a,b," gives two. An
     * index past the end returns null, but a negative index throws.
     */
    public String getImgUrlArray(int index) {
        if (_imgUrlArray == null) {
            if (imgUrls == null) {
                return null;
            }
            _imgUrlArray = imgUrls.split(",");
        }
        if (index < _imgUrlArray.length) {
            return _imgUrlArray[index];
        }
        return null;
    }

    /**
     * Calls getImgUrlArray(0) only to fill the cache; a null imgUrls gives 0.
     */
    public int getImgUrlArrayCount() {
        getImgUrlArray(0);
        return _imgUrlArray != null ? _imgUrlArray.length : 0;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public AccountData getAccount() {
        return account;
    }

    public void setAccount(AccountData account) {
        this.account = account;
    }

    /**
     * A zero price returns null before any conversion. An index outside the array is caught and
     * also returns null.
     */
    public String getSalePrices(int index) {
        if (salePrice == 0) {
            return null;
        }
        if (salePrices == null) {
            salePrices = Utils.toPrices(salePrice);
        }
        try {
            return salePrices[index];
        } catch (Exception e) {
            return null;
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

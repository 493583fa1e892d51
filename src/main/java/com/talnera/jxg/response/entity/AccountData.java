/*
 * Carries an account's display name and head image, which may be a URL or a short numeric resource
 * id.
 */
package com.talnera.jxg.response.entity;

public class AccountData {
    private String showName;
    private String headImgUrl;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    private int  headImgResId;
    /**
     * A string under five characters is parsed as an id: "12" gives 12 and is cached. A failed
     * parse or a null URL caches -1. A longer URL returns -1 without caching.
     */
    public int getHeadImgResId(){
        if(headImgResId>0){
            return headImgResId;
        }
        if(headImgResId==-1){
            return -1;
        }
        try {
            if(headImgUrl.length()<5){
                headImgResId= Integer.parseInt(headImgUrl);
                return headImgResId;
            }
        }catch (Exception ignored){
            headImgResId=-1;
        }
        return -1;
    }
}

/*
 * Minimal entry holding only a long id and an image URL, each with a plain getter and setter.
 */
package com.talnera.jxg.response.entity;

public class SeckillItem {
    private long id;
    private String imgUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

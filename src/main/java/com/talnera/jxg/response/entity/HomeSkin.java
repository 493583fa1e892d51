/*
 * Holds two image URL strings and two flags as private fields without accessors.
 */
package com.talnera.jxg.response.entity;

public class HomeSkin {

    private String topBgImgUrl;

    private String itemTypeBarBgImgUrl;

    private boolean  showBottomLine;

    private boolean  showItemTypeFristLine;
}

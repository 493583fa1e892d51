/*
 * Holds the size, background and spacing settings for a vlayout section as plain numbers and
 * strings, and does nothing beyond storing them. Each dimension has a raw getter that returns the
 * stored number and a Px getter that passes it through SizeUtils.dp2px at read time. Callers
 * therefore store unconverted values and convert them only when applying them. The padding, margin
 * and background setters return this so they can be chained; the width, height and color setters
 * do not.
 */
package com.talnera.anfinal.refresh.vlayout;

import com.talnera.anfinal.utils.SizeUtils;

public class AdapterHelperSkin {
    private int width;
    private int height;
    private String bgUrl;
    /**
     * Starts at 0, which Android never assigns to a real resource, so 0 here means no drawable
     * resource has been chosen.
     */
    private int bgResId = 0;
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int marginTop;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    //背景色
    private String bgColor;

    public int getWidth() {
        return width;
    }

    /**
     * Converts on every call instead of caching the result, so a later setWidth shows up at once;
     * every Px getter below works the same way.
     */
    public int getWidthPx() {
        return SizeUtils.dp2px(width);
    }

    /**
     * Returns void, unlike the padding and margin setters, so it cannot sit inside a chained call.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getHeightPx() {
        return SizeUtils.dp2px(height);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    /**
     * Only stores the URL; nothing in this class loads it or weighs it against bgResId, so both
     * can be set at once.
     */
    public AdapterHelperSkin setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
        return this ;
    }

    public int getBgResId() {
        return bgResId;
    }

    public AdapterHelperSkin setBgResId(int bgResId) {
        this.bgResId = bgResId;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingTopPx() {
        return SizeUtils.dp2px(paddingTop);
    }

    /**
     * Stores the value as given, including zero or negative values; conversion happens only in
     * getPaddingTopPx.
     */
    public AdapterHelperSkin setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingLeftPx() {
        return SizeUtils.dp2px(paddingLeft);
    }

    public AdapterHelperSkin setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingRightPx() {
        return SizeUtils.dp2px(paddingRight);
    }

    public AdapterHelperSkin setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingBottomPx() {
        return SizeUtils.dp2px(paddingBottom);
    }

    public AdapterHelperSkin setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginTopPx() {
        return SizeUtils.dp2px(marginTop);
    }

    /**
     * Returns this like the padding setters, so a margin set can be one chain, e.g.
     * skin.setMarginTop(8).setMarginBottom(8).
     */
    public AdapterHelperSkin setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginLeftPx() {
        return SizeUtils.dp2px(marginLeft);
    }

    public AdapterHelperSkin setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginRightPx() {
        return SizeUtils.dp2px(marginRight);
    }

    public AdapterHelperSkin setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginBottomPx() {
        return SizeUtils.dp2px(marginBottom);
    }

    public AdapterHelperSkin setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Takes the color as a String and parses nothing, so a malformed value only surfaces where the
     * string is later read.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void copy(AdapterHelperSkin adapterHelper) {
    }
}

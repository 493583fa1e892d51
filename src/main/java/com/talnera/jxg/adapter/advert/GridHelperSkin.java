/*
 * Holds the grid settings that the icon-title and image grid adapters read on top of
 * AdapterHelperSkin: column count, gaps, image size, text style and corner value. Values are
 * stored as given, and the Px getters convert dp to pixels on each call.
 */
package com.talnera.jxg.adapter.advert;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.SizeUtils;

public class GridHelperSkin extends AdapterHelperSkin {
    /**
     * ImageGridAdapter divides the available width by this count, so it must be at least 1 there.
     */
    private int gridColNum;
    private int gridVGap;
    private int gridHGap;
    /**
     * ImageGridAdapter overwrites this with an already computed pixel width and reads it raw,
     * while IconTitleGridAdapter treats it as dp through getImgWidthPx.
     */
    private int imgWidth;
    private int imgHeight;

    /**
     * A color int that IconTitleGridAdapter applies directly; 0 means no skin color is applied.
     */
    private int textColor;
    /**
     * Passed to TextView.setTextSize, so it is in sp; 0 leaves the size alone.
     */
    private int textSize;
    private boolean autoExpand;

    private int imgStyle;

    public int getImgStyle() {
        return imgStyle;
    }

    public int getImgStylePx() {
        return SizeUtils.dp2px(imgStyle);
    }

    public void setImgStyle(int imgStyle) {
        this.imgStyle = imgStyle;
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public int getGridVGapPx() {
        return SizeUtils.dp2px(gridVGap);
    }

    public int getGridHGapPx() {
        return SizeUtils.dp2px(gridHGap);
    }

    public int getGridColNum() {
        return gridColNum;
    }

    public void setGridColNum(int gridColNum) {
        this.gridColNum = gridColNum;
    }

    public int getGridVGap() {
        return gridVGap;
    }

    public void setGridVGap(int gridVGap) {
        this.gridVGap = gridVGap;
    }

    public int getGridHGap() {
        return gridHGap;
    }

    public void setGridHGap(int gridHGap) {
        this.gridHGap = gridHGap;
    }

    public int getImgWidthPx() {
        return SizeUtils.dp2px(imgWidth);
    }

    public int getImgHeightPx() {
        return SizeUtils.dp2px(imgHeight);
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

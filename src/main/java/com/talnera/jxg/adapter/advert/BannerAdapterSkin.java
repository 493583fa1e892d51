/*
 * Extends AdapterHelperSkin with a banner image height and a corner value, both stored in dp; the
 * Px getters convert them with SizeUtils.dp2px on each call, for example 10 dp to pixels for the
 * screen's density.
 */
package com.talnera.jxg.adapter.advert;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.SizeUtils;

public class BannerAdapterSkin extends AdapterHelperSkin {

    private int imgHeight;

    private int imgStyle;

    public int getImgStyle() {
        return imgStyle;
    }

    public void setImgStyle(int imgStyle) {
        this.imgStyle = imgStyle;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgHeightPx() {
        return SizeUtils.dp2px(imgHeight);
    }


    public int getImgStylePx() {
        return SizeUtils.dp2px(imgStyle);
    }
}

/*
 * Holds the two looks of a tab button: a default set and a selected set whose fields carry an s
 * prefix. Each set has a title, a font color and size, an image given as a resource id or URL, and
 * an image width and height. createDefault builds a text-only pair with a plain default size and a
 * negative selected size, which DefaultTabBtn renders as bold. create parses comma-separated
 * content and resource strings plus an optional JSON style into these fields. The isHave methods
 * report which parts are present.
 */
package com.talnera.anfinal.widget.tabb;

import android.graphics.Color;

import com.talnera.anfinal.R;
import com.talnera.anfinal.ServerResChangeClientRes;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;

import org.json.JSONObject;

public class TabBtnData {

    private String title;
    private String resUrl;
    private int resId;
    private int fontColor;
    private int fontSize;

    private String sImgUrl;
    private int sResId;
    private int sFontColor;
    private int sFontSize;
    private String sTitle;

    private int imgWidth;
    private int imgHeight;
    private int sImgWidth;
    private int sImgHeight;

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setsFontColor(int sFontColor) {
        this.sFontColor = sFontColor;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getsResId() {
        return sResId;
    }

    public void setsResId(int sResId) {
        this.sResId = sResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getsImgUrl() {
        return sImgUrl;
    }

    public void setsImgUrl(String sImgUrl) {
        this.sImgUrl = sImgUrl;
    }

    public int getsFontColor() {
        return sFontColor;
    }

    public int getsFontSize() {
        return sFontSize;
    }

    public void setsFontSize(int sFontSize) {
        this.sFontSize = sFontSize;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getsImgWidth() {
        return sImgWidth;
    }

    public void setsImgWidth(int sImgWidth) {
        this.sImgWidth = sImgWidth;
    }

    public int getsImgHeight() {
        return sImgHeight;
    }

    public void setsImgHeight(int sImgHeight) {
        this.sImgHeight = sImgHeight;
    }

    public boolean isHaveSelectImage(){
        return sResId != 0 || (sImgUrl != null && sImgUrl.length() > 0);
    }

    public boolean isHaveDefaultImage(){
        return resId != 0 || (resUrl != null && resUrl.length() > 0);
    }

    public boolean isHaveDefaultTitle(){
        return  title != null && title.length() > 0;
    }

    public boolean isHaveSelectTitle(){
        return  sTitle != null && sTitle.length() > 0;
    }

    /**
     * Runs each of the four image sizes through SizeUtils.dp2px in place, so a second call applies
     * the conversion again; create calls it once, after reading the style.
     */
    public void changeImgSize(){
        imgWidth = SizeUtils.dp2px(imgWidth);
        imgHeight = SizeUtils.dp2px(imgHeight);
        sImgWidth = SizeUtils.dp2px(sImgWidth);
        sImgHeight = SizeUtils.dp2px(sImgHeight);
    }

    /**
     * Uses the same title for both states; e.g. createDefault("Home") shows size 16 in af_font_9
     * by default and bold size 16 in af_font_3 when selected. The image fields stay 0 or null, so
     * no icon shows.
     */
    public static TabBtnData createDefault(String title){
        TabBtnData data = new TabBtnData();
        data.setTitle(title);
        data.setsTitle(title);
        data.setFontColor(ScreenUtils.getColor(R.color.af_font_9));
        data.setsFontColor(ScreenUtils.getColor(R.color.af_font_3));
        data.setFontSize(16);
        data.setsFontSize(-16);
        return data;
    }

    /**
     * conStr holds "defaultTitle,selectedTitle" and resStr holds "defaultImage,selectedImage".
     * With a null style, font sizes and image sizes stay 0 and colors stay unset.
     */
    public static TabBtnData create(String resStr, String conStr, JSONObject style, ServerResChangeClientRes change){
        TabBtnData data = new TabBtnData();
        int showType = 0;//0 都显示 1.只显示文字  2 只显示图标 字符串长度大于5即为url 否则为资源
        if (style != null) {
            showType = style.optInt("showType",0);
        }
        // showType 2 skips titles and showType 1 skips images, so the skipped fields stay null or
        // 0 and the button hides that part.
        if (conStr != null && conStr.length() > 0 && showType != 2){
            String[] contentArr = conStr.split(",");
            if (contentArr != null){
                // An empty first entry such as ",Sel" leaves the default title null while still
                // setting the selected one.
                if (contentArr.length > 0 && contentArr[0].length() > 0)
                    data.setTitle(contentArr[0]);
                // split drops trailing empty parts, so "News," has one element and takes the else
                // branch. "News,null" sets title News and no selected title, so the selected state
                // hides its text.
                if (contentArr.length > 1){
                    if (!"null".equals(contentArr[1]) && contentArr[1].length() > 0){
                        data.setsTitle(contentArr[1]);
                    }
                }else {
                    //文字只有一个
                    data.setsTitle(data.getTitle());
                }
            }
        }
        if (style != null){

            String font_color_str = style.optString("fontColor");
            if (font_color_str != null && font_color_str.length() > 0){
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and the exception leaves create.
                data.setFontColor(Color.parseColor(font_color_str));
            }
            // optInt gives 0 for a missing key, which yields a text size of 0; a negative value
            // requests bold.
            data.setFontSize(style.optInt("fontSize"));

            String s_font_color_str = style.optString("sFontColor");
            if (s_font_color_str != null && s_font_color_str.length() > 0){
                data.setsFontColor(Color.parseColor(s_font_color_str));
            }
            data.setsFontSize(style.optInt("sFontSize"));
        }

        if (resStr != null && resStr.length() > 0 && showType != 1){
            String[] resArr = resStr.split(",");
            if (resArr != null){
                if (resArr.length > 0){
                    // Length decides the kind: more than five characters is a URL, and a shorter
                    // non-empty entry is parsed as an int and mapped through change when one is
                    // given. E.g. "123" becomes a resource id, and a short non-numeric entry makes
                    // parseInt throw NumberFormatException.
                    if (resArr[0].length() > 5){
                        data.setResUrl(resArr[0]);
                    }else if (resArr[0].length() > 0){
                        data.setResId(change == null ? Integer.parseInt(resArr[0]) : change.change(Integer.parseInt(resArr[0])));
                    }
                }
                if (resArr.length > 1) {
                    // "0" makes the selected image reuse the default one; both URL and id are
                    // copied, so whichever was set carries over.
                    if ("0".equals(resArr[1])){
                        data.setsImgUrl(data.getResUrl());
                        data.setsResId(data.getResId());
                    }else if (resArr[1].length() > 5) {
                        data.setsImgUrl(resArr[1]);
                    }else {
                        data.setsResId(change == null ? Integer.parseInt(resArr[1]) : change.change(Integer.parseInt(resArr[1])));
                    }
                }
            }
        }
        // Sizes are read only after parsing and then converted by changeImgSize. Without a style
        // they stay 0 and are never converted.
        if (style != null){
            data.setImgWidth(style.optInt("imgWidth"));
            data.setImgHeight(style.optInt("imgHeight"));
            data.setsImgWidth(style.optInt("sImgWidth"));
            data.setsImgHeight(style.optInt("sImgHeight"));
            data.changeImgSize();
        }
        return data;
    }
}

/*
 * Screen helpers: sizes come from the system display metrics, the status bar height from the
 * platform's status_bar_height dimension, and colors through Utils.
 */
package com.talnera.anfinal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;

/**
 * 屏幕尺寸、状态栏和颜色
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such resource.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return Utils.getColor(context, colorRes);
    }

    /**
     * 使用 Utils.init 保存的 application context
     */
    public static int getColor(@ColorRes int colorRes) {
        return getColor(Utils.getContext(), colorRes);
    }

    /**
     * 状态栏占位 view 的高度设为状态栏高度
     */
    public static void initBarHeight(View view) {
        // The view must already have layout params, for example from being inflated inside a
        // parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }

    /**
     * 顶部 padding 加上状态栏高度
     */
    public static void initViewPaddingTop(View view) {
        // Adds on every call, so calling it twice adds the height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 宽 width 高 height 的图片按屏幕宽度缩放后的高度
     */
    public static int zoomImgHeight(int width, int height) {
        // Long math avoids int overflow in the product, and width must not be 0. Example: a screen
        // width of 1080 and an image of 750 x 500 give 1080 * 500 / 750 = 720.
        return (int) ((long) getScreenWidth() * height / width);
    }
}

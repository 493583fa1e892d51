/*
 * Converts dp to px using the system density; for example, density 2.75 turns 5 dp into 14 px.
 */
package com.talnera.anfinal.utils;

import android.content.res.Resources;

/**
 * 尺寸转换
 */
public class SizeUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}

/*
 * Holds the application context and a few dp sizes, all set once by init, plus color, emptiness
 * and price helpers that delegate to other utilities or to BigDecimal.
 */
package com.talnera.anfinal.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;

/**
 * 库的初始化和常用方法<br/>
 * Application.onCreate 中先调用 init(Context)，保存 application context 并算好常用尺寸
 */
public class Utils {
    private static Context context;

    /**
     * These stay 0 until init runs.
     */
    public static int dp2px_5;
    public static int dp2px_10;
    public static int dp2px_48;

    public static void init(Context context) {
        // Keeps the application context, so holding it statically does not keep an activity alive.
        Utils.context = context.getApplicationContext();
        dp2px_5 = SizeUtils.dp2px(5);
        dp2px_10 = SizeUtils.dp2px(10);
        dp2px_48 = SizeUtils.dp2px(48);
    }

    /**
     * init 保存的 application context
     */
    public static Context getContext() {
        return context;
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static boolean strIsEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * 分转为元，去掉末尾的 0，例如 1250 为 "12.5"，1200 为 "12"
     */
    public static String toPrice(int cents) {
        // Example: 1200 becomes 12.00, which strips to 1.2E+1, and toPlainString prints it as 12.
        return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * 分转为元，分成整数和小数两部分，例如 1250 为 {"12", "5"}；没有小数时只有整数部分 {"12"}
     */
    public static String[] toPrices(int cents) {
        // The dot is escaped because split takes a regex.
        return toPrice(cents).split("\\.");
    }
}

/*
 * Null-tolerant string checks: null counts as empty and is never a mobile number.
 */
package com.talnera.anfinal.utils;

import java.util.regex.Pattern;

/**
 * 字符串判断
 */
public class StringUtils {
    // 1 开头的 11 位手机号
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The second digit must be 3 to 9, followed by nine more digits.
     */
    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}

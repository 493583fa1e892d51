/*
 * Shows a short toast; Utils.init must have run first.
 */
package com.talnera.anfinal.utils;

import android.widget.Toast;

/**
 * 提示，使用 Utils.init 保存的 application context，在主线程中调用
 */
public class ToastUtils {

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

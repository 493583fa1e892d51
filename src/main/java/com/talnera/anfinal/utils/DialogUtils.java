/*
 * Builds a loading dialog from a fixed style and layout; the caller shows and dismisses it.
 */
package com.talnera.anfinal.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.talnera.anfinal.R;

/**
 * 对话框
 */
public class DialogUtils {

    /**
     * 创建（不显示）加载框，文字在 TextView R.id.tv_loading 中
     *
     * @param showText   是否显示文字
     * @param cancelable 是否可以按返回键取消
     */
    public static Dialog createLoadingDialog(Activity activity, boolean showText, boolean cancelable) {
        Dialog dialog = new Dialog(activity, R.style.Alert_Dialog_Style);
        dialog.setContentView(R.layout.widget_loading_dialog);
        dialog.findViewById(R.id.tv_loading).setVisibility(showText ? View.VISIBLE : View.GONE);
        dialog.setCancelable(cancelable);
        // Touches outside never dismiss the dialog, whatever cancelable is; cancelable only
        // governs the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

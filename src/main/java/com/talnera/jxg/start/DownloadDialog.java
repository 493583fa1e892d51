/*
 * A full-width dialog that shows download progress on a TextProgressBar and then switches to an
 * error or success view. Callers push values through refreshProgress while the download runs, then
 * call showError or showSuccess. Either call hides the bar and reveals the sure button, whose
 * click exits the whole app through AnFinalActivityManager. statusBool records which of the two
 * ends was shown.
 */
package com.talnera.jxg.start;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnera.anfinal.base.AnFinalActivityManager;
import com.talnera.anfinal.dialog.TipDialog;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.widget.TextProgressBar;

public class DownloadDialog extends Dialog {
    private TextView tv_scroll, tv_info, tv_title;
    private TextProgressBar tv_progress;
    private TipDialog.TipListener tipListener;

    private TextView dialog_btn_sure;

    /**
     * Which state the dialog shows. The sure button reads "退出应用" and exits the app in both.
     */
    private boolean statusBool;  // false-显示错误, true-显示完成

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);

        // Only outside taps are disabled here; cancellation by the back key is left at the Dialog
        // default.
        setCanceledOnTouchOutside(false);
        setContentView(View.inflate(context, R.layout.dialog_download, null));

        dialog_btn_sure = findViewById(R.id.dialog_btn_sure);
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both states label this button 退出应用; after a download the user installs from
                // the notification.
                AnFinalActivityManager.appExit();
            }
        });

        tv_info = findViewById(R.id.tv_info);
        tv_title = findViewById(R.id.tv_title);
        tv_progress = findViewById(R.id.tv_progress);
        // The bar starts at 1, not 0, before any refreshProgress call.
        tv_progress.setProgress(1);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1f;
        // Uses the full screen width so the dialog spans the screen horizontally, centred by the
        // gravity above.
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);
    }

    /**
     * The value goes to the bar unchanged; no clamping or range check happens here.
     */
    public void refreshProgress(int num) {
        tv_progress.setProgress(num);
    }

    /**
     * Unlike showSuccess, this leaves the button text as the layout defines it.
     */
    public void showError(String title, String errMsg) {
        tv_title.setText(title);
        tv_info.setText(errMsg);
        dialog_btn_sure.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.GONE);
        statusBool = false;
    }

    public void showSuccess(String title, String info) {
        tv_title.setText(title);
        tv_info.setText(info);
        dialog_btn_sure.setText("退出应用");
        dialog_btn_sure.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.GONE);
        statusBool = true;
    }
}

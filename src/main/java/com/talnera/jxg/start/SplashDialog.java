/*
 * Full-width, centered first-run dialog that offers accept and decline buttons and two links that
 * open web pages. The buttons close the dialog and report the choice through a
 * TipDialog.TipListener. Decline passes true and accept passes false. The links keep it open and
 * start TxWebActivity with a title and a URL taken from the app init data.
 */
package com.talnera.jxg.start;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.talnera.anfinal.dialog.TipDialog;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.ui.TxWebActivity;
import com.talnera.jxg.util.Jxg;

/**
 * 首次弹出窗
 */

public class SplashDialog extends Dialog implements View.OnClickListener {

    private TipDialog.TipListener tipListener;

    public SplashDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        // Touches outside do not close it, so the user has to choose with one of the buttons.
        setCanceledOnTouchOutside(false);
        final View view = View.inflate(context, R.layout.dialog_splash, null);
        setContentView(view);
        init(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        // Uses the full screen width, since the style alone does not fix the window width.
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);
    }

    void init(View v) {
        v.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
        v.findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
        v.findViewById(R.id.tv_user).setOnClickListener(this);
        v.findViewById(R.id.tv_hide).setOnClickListener(this);
    }

    public void setTipListener(TipDialog.TipListener tipListener) {
        this.tipListener = tipListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_btn_cancel) {
            //拒绝
            dismiss();
            // The dialog is dismissed before the callback, so a listener that exits the app or
            // opens another dialog does not leave this one showing.
            if (tipListener != null) tipListener.onTipClick(true);
        } else if (id == R.id.dialog_btn_sure) {
            //同意
            dismiss();
            if (tipListener != null) tipListener.onTipClick(false);
        } else if (id == R.id.tv_user) {
            Intent intent = new Intent(getContext(), TxWebActivity.class);
            intent.putExtra("title", "用户许可协议");
            // Jxg.getAppInitData must already be set; the splash screen shows this dialog only
            // after the init request has succeeded.
            intent.putExtra("url", Jxg.getAppInitData().getUl());
            getContext().startActivity(intent);
        } else if (id == R.id.tv_hide) {
            Intent intent = new Intent(getContext(), TxWebActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", Jxg.getAppInitData().getPp());
            getContext().startActivity(intent);
        }
    }

}

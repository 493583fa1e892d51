/*
 * Builds a centered, screen-wide confirmation dialog with a title, a message and two buttons, set
 * up through chained setters that each return the same instance. The constructor inflates the
 * layout and init caches the views, so every setter works on those cached views. A button click
 * first dismisses the dialog when clickClose is true, then tells the registered TipListener, if
 * any, which side was tapped. While lock is true the back key is consumed.
 */
package com.talnera.anfinal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnera.anfinal.R;
import com.talnera.anfinal.utils.ScreenUtils;

public class TipDialog extends Dialog{

    /**
     * Optional callback. Clicks still work without one, but with no listener they only dismiss the
     * dialog or do nothing.
     */
    TipListener listener;

    TextView title;
    TextView content;
    TextView leftBtn;
    TextView rightBtn;
    View tv_g;

    /**
     * When true, a button click dismisses the dialog before the listener runs. setClickClose turns
     * this off so the dialog can stay open after a tap.
     */
    boolean clickClose = true;
    /**
     * Starts true, and while it is true onKeyDown swallows the back key.
     */
    boolean lock = true;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        // Together with the back-key handling, this leaves the buttons as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.widget_dialog_tip, null);
        // init must run after setContentView, because the views it looks up come from this
        // inflated layout.
        setContentView(view);
        init(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f; // 透明度
        // Width is the full screen width, and gravity keeps the window vertically centered.
        lp.width = ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);
    }

    void init(View view){
        //标题
        title = view.findViewById(R.id.tv_title);
        //提示内容
        content = view.findViewById(R.id.tv_message);
        tv_g= view.findViewById(R.id.tv_g);
        //左边按钮
        leftBtn = view.findViewById(R.id.dialog_btn_cancel);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the listener runs after the dialog is already closing.
                // It may show another dialog without the two overlapping.
                if(clickClose)
                dismiss();
                if(null != listener){
                    // true marks the left (cancel) button. The right button below reports false.
                    listener.onTipClick(true);
                }
            }
        });
        //右边按钮
        rightBtn = view.findViewById(R.id.dialog_btn_sure);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickClose)
                dismiss();
                if(null != listener){
                    listener.onTipClick(false);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. All other keys fall through to the normal Dialog
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && lock){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public TipDialog setTitle(String str){
        title.setText(str);
        return this;
    }

    public TipDialog setContent(String str){
        content.setText(str);
        return this;
    }

    public TipDialog setContentLeftAlign(){
        content.setGravity(Gravity.LEFT);
        return this;
    }

    public TipDialog setContentCenterAlign(){
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        return this;
    }

    /**
     * Takes a Spanned, so the styling spans stay when the content is shown.
     */
    public TipDialog setContentHtml(Spanned span){
        content.setText(span);
        return this;
    }

    public TipDialog setLeftBtn(String str){
        leftBtn.setText(str);
        return this;
    }

    public TipDialog setLeftBtnBg(int resid, int color){
        leftBtn.setBackgroundResource(resid);
        leftBtn.setTextColor(color);
        return this;
    }

    public TextView getLeftBtn(){
        return leftBtn;
    }

    /**
     * tv_g is hidden together with the left button, and showLeftBtn restores both.
     */
    public TipDialog hideLeftBtn(){
        leftBtn.setVisibility(View.GONE);
        tv_g.setVisibility(View.GONE);
        return this;
    }
    public TipDialog showLeftBtn(){
        leftBtn.setVisibility(View.VISIBLE);
        tv_g.setVisibility(View.VISIBLE);
        return this;
    }
    public TipDialog setRightBtn(String  str){
        rightBtn.setText(str);
        return this;
    }

    public TipDialog setRightBtnBg(int resid, int color){
        rightBtn.setBackgroundResource(resid);
        rightBtn.setTextColor(color);
        return this;
    }
    public TipDialog setClickClose(boolean isclose){
        clickClose=isclose;
        return this;
    }
    public TipDialog hideRightBtn(){
        rightBtn.setVisibility(View.GONE);
        return this;
    }

    public TextView getRightBtn(){
        return rightBtn;
    }

    public TipDialog setTipListener(TipListener listener){
        this.listener = listener;
        return this;
    }

    public interface TipListener{
        void onTipClick(boolean isLeft);
    }
}

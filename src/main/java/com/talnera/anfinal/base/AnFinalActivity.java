/*
 * Base activity that inflates a layout supplied by the subclass, registers itself with
 * AnFinalActivityManager and owns one reusable loading dialog. onCreate calls handlerOnCreate
 * first, then getLayoutId, and passes the inflated root to initView. onDestroy closes the dialog,
 * passes the activity to Http.cancel and unregisters it. The weak self-reference is set at the
 * start of onCreate, and the dialog and cleanup calls all read it, so they expect onCreate to have
 * run.
 */
package com.talnera.anfinal.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talnera.anfinal.R;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.utils.DialogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public abstract class AnFinalActivity extends FragmentActivity {

    protected Dialog loadingDialog = null;
    protected Runnable refreshLoadingTxtRunnable;
    protected WeakReference<Activity> weakReference = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (weakReference == null) weakReference = new WeakReference<Activity>(this);
        // With the default handlerOnCreate, a restored instance (non-null savedInstanceState)
        // returns here: no content view is set, initView is not called, and the activity is not
        // registered with the manager.
        if (handlerOnCreate(savedInstanceState)) return;
        AnFinalActivityManager.addActivity(weakReference.get());
        int layoutId = getLayoutId();
        // A zero layout id falls back to widget_null_layout, so initView always receives a real
        // view.
        if (layoutId == 0) layoutId = R.layout.widget_null_layout;
        View rootView = View.inflate(this, layoutId, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 去掉系统状态栏的半透明遮罩色
            try {
                // Any failure in this reflective lookup is swallowed, and the status bar then
                // keeps its default mask.
                Class<?> classType = Class.forName("com.android.internal.policy.DecorView");
                Field field = classType.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception e) {
            }
        }
        setContentView(rootView);
        initView(rootView);
    }

    /**
     * 处理onCreate方法相关处理<br/>
     *
     * @return true 拦截<br/>
     * false 不拦截
     */
    protected boolean handlerOnCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) return true;
        return false;
    }

    /**
     * 这个方法返回 Activity的弱引用<br/>
     */
    public Activity getWeakActivity() {
        return weakReference.get();
    }


    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);


    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        Http.cancel(weakReference.get());
        AnFinalActivityManager.removeActivity(weakReference.get());
        super.onDestroy();
    }


    /**
     * 展示加载框<br/>
     */
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        if (this.loadingDialog == null) {
            // The dialog is built only once and then reused, so the cancelable flag takes effect
            // on the first call only; later calls just show the same dialog again.
            this.loadingDialog = DialogUtils.createLoadingDialog(weakReference.get(), true, cancelable);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }


    /**
     * 修改加载框的文本值<br/>
     * 此方法可以在子线程中调用<br/>
     */
    public void refreshLoadingTxt(final String txt) {
        // The text update is dropped rather than queued when no dialog is showing; the actual
        // change runs on the UI thread because it touches the dialog's view.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) return;
        refreshLoadingTxtRunnable = new Runnable() {
            @Override
            public void run() {
                ((TextView) loadingDialog.findViewById(R.id.tv_loading)).setText(txt);
            }
        };
        this.runOnUiThread(refreshLoadingTxtRunnable);
    }

    public void closeLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}

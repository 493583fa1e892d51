package com.talnera.anfinal.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talnera.anfinal.R;

public abstract class AnFinalFragment extends Fragment {
    protected View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivityCreated = true;
        // onFragmentShow runs from whichever of onActivityCreated or onCreateView finishes last,
        // once onChangeShowStatus(true) has been called and not followed by a hide.
        if (this.showStatus && this.mActivityCreated)
            this.onFragmentShow();
    }

    protected boolean mActivityCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation; it is detached from its old parent, because a
        // view with a parent cannot be added again.
        if (rootView == null) {
            int layoutId = getLayoutId();
            if (layoutId == 0) layoutId = R.layout.widget_null_layout;
            // With a null root, the layout's own root layout params are not applied.
            rootView = inflater.inflate(layoutId, null);
            initView(rootView);
            if (this.showStatus && this.mActivityCreated)
                this.onFragmentShow();
        } else {
            ViewParent viewParent = rootView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(rootView);
            }
        }
        return rootView;
    }

    private boolean initBool;

    /**
     * 第一次调用 onfragmentonshow 时触发<br/>
     */
    public void onFragmentOneInit() {

    }

    /**
     * 获取所属的 AnFinalActivity<br/>
     */
    public final AnFinalActivity getAnFinalActivity() {
        return ((AnFinalActivity) getActivity());
    }

    private boolean showStatus;

    public final void onChangeShowStatus(boolean show) {
        this.showStatus = show;
        // Before view and activity are ready the event is dropped; the deferred call later is a
        // show only if the last status asked for one.
        if (rootView == null || !this.mActivityCreated) return;
        if (show) {
            this.onFragmentShow();
        } else {
            this.onFragmentHide();
        }
    }

    /**
     * fragment显示后触发<br/>
     */
    @CallSuper
    public void onFragmentShow() {
        System.err.println("onFragmentShow");
        // onFragmentOneInit runs once per instance, because initBool is never reset.
        if (!this.initBool) {
            this.initBool = true;
            this.onFragmentOneInit();
        }
    }

    @CallSuper
    public void onFragmentHide() {
        System.err.println("onFragmentHide");
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);
}

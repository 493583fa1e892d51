/*
 * A fragment whose initView does nothing and whose getLayoutId returns 0.
 */
package com.talnera.jxg.ui;

import android.view.View;

import com.talnera.anfinal.base.AnFinalFragment;

public class WebFragment extends AnFinalFragment {
    @Override
    protected void initView(View viewRoot) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


}

/*
 * An activity whose initView does nothing and whose getLayoutId returns 0.
 */
package com.talnera.jxg.ui.flow;

import android.view.View;

import com.talnera.anfinal.base.AnFinalActivity;

public class FlowActivity extends AnFinalActivity {

    @Override
    protected void initView(View viewRoot) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}

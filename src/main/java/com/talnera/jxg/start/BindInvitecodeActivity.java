/*
 * Subclasses AnFinalActivity, supplying the two hooks it declares, getLayoutId and initView.
 */
package com.talnera.jxg.start;

import android.view.View;

import com.talnera.anfinal.base.AnFinalActivity;

public class BindInvitecodeActivity extends AnFinalActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }
}

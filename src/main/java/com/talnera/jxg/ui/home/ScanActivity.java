/*
 * Activity with no content: its layout id is 0 and initView does nothing.
 */
package com.talnera.jxg.ui.home;

import android.view.View;

import com.talnera.anfinal.base.AnFinalActivity;

public class ScanActivity extends AnFinalActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {
    }
}

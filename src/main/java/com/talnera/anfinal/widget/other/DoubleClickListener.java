/*
 * Passes a click to onSingleClick only when more than timeInterval ms have passed since the last
 * accepted click on this listener; otherwise it calls onFastClick, which does nothing by default.
 */
package com.talnera.anfinal.widget.other;

import android.view.View;

/**
 * 防暴力点击 View
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    /**
     * Starting at 0 lets the first click through, because any current time is far past the
     * interval.
     */
    private long lastClickTime = 0;
    private long timeInterval = 1000;

    public DoubleClickListener() {

    }

    /**
     * @param timeInterval 间隔毫秒
     */
    public DoubleClickListener(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > timeInterval) {
            onSingleClick(view);
            // Updated only on accepted clicks, so tapping fast keeps everything blocked until the
            // interval passes.
            lastClickTime = nowTime;
        } else {
            onFastClick(view);
        }
    }

    public abstract void onSingleClick(View view);

    public void onFastClick(View v) {}
}

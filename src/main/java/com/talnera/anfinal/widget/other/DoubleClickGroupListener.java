/*
 * Sends clicks on many views through one listener, keeping a separate last-accepted time per view
 * id. A click counts as a single click when its view id has no stored time or more than
 * timeInterval ms have passed; otherwise it goes to onFastClick. Views that share an id share one
 * timer.
 */
package com.talnera.anfinal.widget.other;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 1、多组不同的 view 的 OnClickListener 只需 new 一次即可
 * 2、自定义间隔时间（默认是 1000 毫秒）
 * 3、自定义点击 view 的方法：onSingleClick(View view) ,快速点击 view 的方法：onFastClick(View view)
 */
public abstract class DoubleClickGroupListener implements View.OnClickListener {
    /**
     * Maps a view id to the time of its last accepted click. Fast clicks leave the stored time
     * unchanged.
     */
    private Map<Integer, Long> lastClickTimeMap = new HashMap<>();
    private long timeInterval = 1000;

    public DoubleClickGroupListener() {
    }

    public DoubleClickGroupListener(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        long lastTime;
        // remove followed by the put at the end works as a read-and-replace of this id's entry.
        Long times = lastClickTimeMap.remove(v.getId());
        if (times == null) {
            // map 中无数据
            lastTime = nowTime;
            onSingleClick(v);
        } else {
            lastTime = times;
            if (nowTime - lastTime > timeInterval) {
                lastTime = nowTime;
                onSingleClick(v);
            } else {
                // lastTime keeps the old value, so repeated fast clicks never push the window
                // forward. With a 1000 ms interval and clicks at 0, 600 and 1100, the click at
                // 1100 is single.
                onFastClick(v);
            }
        }
        lastClickTimeMap.put(v.getId(), lastTime);
    }

    public abstract void onSingleClick(View v);

    public void onFastClick(View v){}
}

/*
 * Extends the pull-to-refresh frame so a child view can stop it from taking over a gesture.
 * requestDisallowInterceptTouchEvent records the request, and dispatchTouchEvent then sends events
 * down the plain dispatchTouchEventSupper path instead of the frame's pull handling until the
 * finger lifts. Every constructor also turns on disableWhenHorizontalMove, so sideways drags are
 * not read as pulls.
 */
package com.talnera.anfinal.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 提供：
 * 1.可禁止touch事件的拦截。
 */
public class PtrClassicRefreshLayout extends PtrClassicFrameLayout {

    private boolean disallowInterceptTouchEvent = false;

    public PtrClassicRefreshLayout(Context context) {
        super(context);
        disableWhenHorizontalMove(true);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableWhenHorizontalMove(true);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared before the check below, so the ACTION_UP itself goes through the
        // frame's normal handling and the next gesture starts with pulling allowed again.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }

        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(ev);
        }

        return super.dispatchTouchEvent(ev);
    }
}

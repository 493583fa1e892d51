/*
 * A HorizontalScrollView that forwards each scroll-position change to one optional listener,
 * passing itself along with the new and old offsets.
 */
package com.talnera.anfinal.widget.tabb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewImpl  extends HorizontalScrollView {

    public HorizontalScrollViewImpl(Context context) {
        super(context);
    }

    public HorizontalScrollViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds a single listener; setting another replaces it, and null turns forwarding off.
     */
    HorizontalScrollListener listener;
    public void setHorizontalScrollListener(HorizontalScrollListener listener){
        this.listener = listener;
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling finishes before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)
            listener.onHorizontalScrollChanged(this,l, t, oldl, oldt);
    }

    public static interface HorizontalScrollListener {
        void onHorizontalScrollChanged(HorizontalScrollViewImpl scrollView, int l, int t, int oldl, int oldt);
    }
}

/*
 * GridView that expands to show every row instead of scrolling itself, for use inside another
 * scrolling container.
 */
package com.talnera.anfinal.refresh.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * describe：高度随内容展开、自身不滚动的GridView。
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the grid measure all its rows; the shift
        // keeps that size within MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Adds nothing of its own: its three constructors pass their arguments straight to in.srain.cube's
 * GridViewWithHeaderAndFooter, so the widget can be used under this package name.
 */
package com.talnera.anfinal.refresh.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以添加 header 和 footer 的 GridView（加载更多放在 footer），由 in.srain.cube 的同名控件实现
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.talnera.anfinal.refresh.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnera.anfinal.refresh.adapter.ViewHolder;

/**
 * RecyclerView 的 holder，查找 view 交给 anfinal 的 ViewHolder
 */
public class DefaultRecyclerHolder extends RecyclerView.ViewHolder {
    private ViewHolder impl = new ViewHolder();

    public DefaultRecyclerHolder(View itemView) {
        this(itemView, 0);
    }

    /**
     * @param layoutId itemView 的布局 id
     */
    public DefaultRecyclerHolder(View itemView, int layoutId) {
        super(itemView);
        impl.init(itemView, layoutId);
    }

    public ViewHolder getImpl() {
        return impl;
    }
}

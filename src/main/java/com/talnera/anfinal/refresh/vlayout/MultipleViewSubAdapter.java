/*
 * Multi-type sub-adapter that hands every type-specific decision to one AdapterViewManager: the
 * view type for an element, the layout for that type, the post-inflation hook and the binding.
 * AdapterView instances added through addAdapterView supply that per-type behavior.
 */
package com.talnera.anfinal.refresh.vlayout;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.AdapterViewManager;
import com.talnera.anfinal.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 多类型页面适配器
 */
public class MultipleViewSubAdapter<DATA> extends MultipleDataSubAdapter<DATA> {
    private AdapterViewManager<DATA> manager = new AdapterViewManager<>();

    public MultipleViewSubAdapter(Context context, LayoutHelper helper, List<DATA> datas) {
        super(context, helper, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType later passed to onViewCreated and
        // getItemViewLayoutId, so all three must resolve through this same manager.
        return manager.getItemViewType(datas.get(position), position);
    }

    @Override
    public void onViewCreated(View itemView, int viewType) {
        AdapterView<DATA> adapterItemView = manager.getAdapterItemView(viewType);
        adapterItemView.onViewCreated(itemView);
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return manager.getItemViewLayoutId(viewType);
    }

    @Override
    protected void convert(ViewHolder holder, DATA item, int position) {
        manager.convert(holder, item, position);
    }

    /**
     * 添加ItemView
     */
    public void addAdapterView(AdapterView<DATA> adapterItemView) {
        manager.addAdapterItemView(adapterItemView);
    }

    /**
     * Exposes the shared manager, so views registered directly on it affect this adapter as well.
     */
    public AdapterViewManager<DATA> getAdapterViewManager() {
        return manager;
    }
}

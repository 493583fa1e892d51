/*
 * Multi-layout ListView adapter that routes every per-type decision through an AdapterViewManager:
 * the view type count, the type for each position, the layout id, first-time view setup and
 * binding. Handlers are registered with addAdapterItemView, which assigns types 0, 1, 2 in the
 * order they are added.
 */
package com.talnera.anfinal.refresh.list;

import android.content.Context;
import android.view.View;

import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.AdapterViewManager;
import com.talnera.anfinal.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * describe：一个多ViewHolder处理的ListAdapter
 */
public class MultipViewListAdapter<T> extends DefaultListAdapter<T> {

    private AdapterViewManager<T> manager = new AdapterViewManager<>();

    public MultipViewListAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public int getViewTypeCount() {
        // ListView reads this count when the adapter is set and requires every returned type to
        // lie below it.
        return manager.getAdapterItemViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Same item and data index as getView binds, so a header row shifts both.
        return manager.getItemViewType(getItem(position),position - index_start);
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return manager.getItemViewLayoutId(viewType);
    }

    @Override
    protected void onViewCreate(View convertView, int viewType) {
        manager.onViewCreate(convertView,viewType);
    }

    @Override
    protected void convert(ViewHolder holder, T data, int position) {
         manager.convert(holder,data,position);
    }

    public MultipViewListAdapter<T> addAdapterItemView(AdapterView<T> adapterView){
         manager.addAdapterItemView(adapterView);
         return this;
    }

}

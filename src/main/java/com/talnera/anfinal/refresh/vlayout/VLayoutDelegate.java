/*
 * Prepares a RecyclerView for vlayout by installing a VirtualLayoutManager and a DelegateAdapter
 * bound to it. It also creates a load-more footer attached to the same view. Every adapter list
 * set through this class is followed by that footer, so the footer always renders as the last
 * section.
 */
package com.talnera.anfinal.refresh.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talnera.anfinal.refresh.RefreshLoaderUi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VLayoutDelegate {
    private DelegateAdapter delegateAdapter;
    private VLayoutLoadMoreView vLayoutLoadMoreView;

    public VLayoutDelegate(Context context,
                           RecyclerView recyclerView) {
        VirtualLayoutManager manager = new VirtualLayoutManager(context);
        // The footer's scroll listener casts getLayoutManager() to VirtualLayoutManager, so this
        // manager must stay installed on the view.
        recyclerView.setLayoutManager(manager);
        delegateAdapter = new DelegateAdapter(manager,
                false);
        recyclerView.setAdapter(delegateAdapter);
        vLayoutLoadMoreView = new VLayoutLoadMoreView(context, recyclerView);
    }

    public RefreshLoaderUi getLoadMoreUi() {
        return vLayoutLoadMoreView;
    }
    public void setAdapter(DelegateAdapter.Adapter adapter) {
        // setAdapters appends the load-more view, so the list must be mutable
        setAdapters(new ArrayList<>(Collections.singletonList(adapter)));
    }


    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        // Adds the footer to the caller's own list, so passing the same list twice would add it
        // twice.
        adapters.add(vLayoutLoadMoreView);
        delegateAdapter.setAdapters(adapters);
    }

    public void refreshAdapter() {
        delegateAdapter.notifyDataSetChanged();
    }


}

/*
 * Sub-adapter that shows one ready-made View as a single row, laid out by the given helper, with
 * nothing to bind.
 */
package com.talnera.anfinal.refresh.vlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talnera.anfinal.refresh.recycler.DefaultRecyclerHolder;

public class SingleAdapter extends DelegateAdapter.Adapter<DefaultRecyclerHolder> {
    private LayoutHelper helper;
    private View view;
    public SingleAdapter(LayoutHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public DefaultRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Wraps the same View instance every time a holder is created, instead of inflating a new
        // one.
        return new DefaultRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultRecyclerHolder holder, int position) {

    }
}

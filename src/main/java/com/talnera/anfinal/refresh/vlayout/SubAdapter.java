/*
 * Abstract sub-adapter for a section made of a single row inflated from one fixed layout resource.
 * onCreateViewHolder inflates the layout, hands it to onViewCreated for setup and then wraps it.
 * Each bind passes the holder's ViewHolder to convert so the subclass can fill it.
 */
package com.talnera.anfinal.refresh.vlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.recycler.DefaultRecyclerHolder;

/**
 * 子适配器
 */
public abstract class SubAdapter extends DelegateAdapter.Adapter<DefaultRecyclerHolder> {
    protected Context context;
    private LayoutHelper helper;
    /**
     * Layout resource id used for every row; it is also passed to DefaultRecyclerHolder.
     */
    private int itemViewLayout;

    public SubAdapter(Context context,
                      LayoutHelper helper,
                      int itemViewLayout) {
        this.context = context;
        this.helper = helper;
        this.itemViewLayout = itemViewLayout;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }


    @NonNull
    @Override
    public DefaultRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, itemViewLayout, null);
        // Runs after inflation but before the holder exists, so setup that needs the bare view
        // belongs in an override of onViewCreated.
        onViewCreated(inflate);
        return new DefaultRecyclerHolder(inflate, itemViewLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultRecyclerHolder holder, int position) {
        convert(holder.getImpl(), position);
    }

    /**
     * 给我们处理View的回调
     *
     * @param holder
     * @param position
     */
    protected abstract void convert(ViewHolder holder, int position);

    /**
     * 我们会把我们创建好的View 给 开发者处理
     * @param itemView
     */
    public void onViewCreated(View itemView){

    }

    @Override
    public int getItemCount() {
        // Fixed at one row; a subclass has to override this to show more.
        return 1;
    }
}

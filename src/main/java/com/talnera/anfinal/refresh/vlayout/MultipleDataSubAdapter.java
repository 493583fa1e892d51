/*
 * Base class for a vlayout sub-adapter that draws one row per element of a list supplied by the
 * caller, choosing each row's layout by view type. Creating a holder inflates the layout from
 * getItemViewLayoutId, runs the onViewCreated hook and then wraps the view. Binding passes the
 * holder's ViewHolder and the element at that position to convert. The list is kept by reference,
 * so both refresh methods change the caller's list in place before notifying.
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

import java.util.List;

/**
 * 多类型数据适配器
 */
public abstract class MultipleDataSubAdapter<DATA> extends DelegateAdapter.Adapter<DefaultRecyclerHolder> {
    protected List<DATA> datas;
    private LayoutHelper helper;
    protected Context context;

    public MultipleDataSubAdapter(Context context, LayoutHelper helper, List<DATA> datas) {
        this.context = context;
        this.helper = helper;
        this.datas = datas;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public int getItemCount() {
        // datas must be non-null once the adapter is attached, because this line dereferences it
        // directly.
        return datas.size();
    }

    @NonNull
    @Override
    public DefaultRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int itemViewLayoutId = getItemViewLayoutId(viewType);
        // Inflating with a null parent means layout parameters declared on the layout's root
        // element are not applied.
        View inflate = View.inflate(context, itemViewLayoutId, null);
        onViewCreated(inflate, viewType);
        return new DefaultRecyclerHolder(inflate, itemViewLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultRecyclerHolder holder, int position) {
        convert(holder.getImpl(), datas.get(position), position);
    }

    /**
     * Item布局
     *
     * @param viewType
     * @return
     */
    protected abstract int getItemViewLayoutId(int viewType);

    /**
     * 负责复杂View的实现
     *
     * @param holder
     * @param item
     * @param position
     */
    protected abstract void convert(ViewHolder holder, DATA item, int position);

    /**
     * 当View创建完成
     *
     * @param itemView
     * @param viewType
     */
    public void onViewCreated(View itemView, int viewType) {

    }

    /**
     * 是否为空
     *
     * @return
     */
    public boolean isEmpty() {
        return this.datas == null || datas.size() < 1;
    }

    /**
     * 刷新我们的数据
     *
     * @param listDatas
     */
    public void addMoreAndRefresh(List<DATA> listDatas) {
        if (datas == null) return;
        // Appends to the current list; a null or empty argument still triggers
        // notifyDataSetChanged and redraws the existing rows.
        if (listDatas != null && listDatas.size() > 0) datas.addAll(listDatas);
        notifyDataSetChanged();
    }

    /**
     * 下拉刷新
     *
     * @param listDatas
     */
    public void clearAndRefresh(List<DATA> listDatas) {
        if (datas == null) return;
        // Clearing first replaces the contents; datas must be mutable, because clear and addAll
        // throw on an unmodifiable list.
        datas.clear();
        if (listDatas != null && listDatas.size() > 0) datas.addAll(listDatas);
        notifyDataSetChanged();
    }
}

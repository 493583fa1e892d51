/*
 * Wraps whatever adapter is set in an inner adapter that reports the data items first, then one
 * row per added footer view. Positions below the inner item count go to the inner adapter
 * unchanged. Footer positions get view types counted up from Integer.MIN_VALUE, which
 * onCreateViewHolder maps back to an index in footerViews. Changes in the inner adapter are
 * forwarded with the same positions, since footers only follow the data.
 */
package com.talnera.anfinal.refresh.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 adapter 的数据后面显示 footer view 的 RecyclerView（加载更多放在 footer）
 */
public class WrapRecyclerView extends RecyclerView {
    // footer 的 viewType 从这里开始，避开 adapter 自己的 viewType
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final List<View> footerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // Footers added after setAdapter need a full refresh; footers added before it are picked
        // up when setAdapter wraps the adapter.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Each call wraps anew, and null clears the wrapper.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // adapter 的数据变化转给外层
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than as a single move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = adapter.getItemCount();
            // Example: 3 items and 2 footers give positions 3 and 4 the types MIN_VALUE and
            // MIN_VALUE + 1.
            return position < count ? adapter.getItemViewType(position) : FOOTER_TYPE + position - count;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A non-negative inner view type wraps around here to a negative index, so it falls
            // through to the inner adapter; MIN_VALUE + 1 gives index 1.
            int index = viewType - FOOTER_TYPE;
            if (index >= 0 && index < footerViews.size()) {
                // The empty subclass is needed because RecyclerView.ViewHolder is abstract; the
                // footer view itself becomes the item view.
                return new ViewHolder(footerViews.get(index)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footer rows have nothing to bind.
            if (position < adapter.getItemCount()) adapter.onBindViewHolder(holder, position);
        }
    }
}

package com.talnera.anfinal.refresh.adapter;

import android.view.View;

/**
 * describe：ListView 和 RecyclerView 适配器里的 view 抽象
 */
public abstract class AdapterView<T> {

    public abstract int getItemViewLayoutId();
    /**
     * Must return true only for items this view renders. The manager chooses a view by this test.
     */
    public abstract boolean isThisView(T data , int position);
    public abstract void convert(ViewHolder holder , T data , int position);

    /** 用于设置一些View 的 init **/
    public void onViewCreated(View convertView){

    }
}

/*
 * Callback that receives the clicked item and its data index.
 */
package com.talnera.anfinal.refresh.list;

/**
 * describe：列表项点击回调
 */
public interface AdapterClickListener<T> {
    void onItemClick(T data,int position);
}

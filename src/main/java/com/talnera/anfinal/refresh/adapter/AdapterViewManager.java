/*
 * Registry that maps integer view types to AdapterView handlers for a multi-layout list adapter.
 * Handlers sit in a SparseArrayCompat keyed by view type. getItemViewType asks each handler
 * whether it claims an item, and the type it returns is then used to look up the layout id and the
 * one-time view setup. convert binds through the matching handler. Every item must be claimed by
 * some handler, otherwise both lookups throw.
 */
package com.talnera.anfinal.refresh.adapter;

import android.view.View;

import androidx.collection.SparseArrayCompat;

/**
 * describe：可以理解为，一个列表里包含很多View的处理
 * 针对于一个View 需要一个 AdapterView 来处理，该AdapterViewManager负责处理多个ViewHolder
 */
public class AdapterViewManager<T> {

    SparseArrayCompat<AdapterView<T>> itemViews;

    public AdapterViewManager(){
        itemViews = new SparseArrayCompat<>();
    }
    /**
     * describe:该AdapterViewManager里面包含了多少个AdapterView
     */
    public int getAdapterItemViewCount(){
        return itemViews.size();
    }

    /**
     * describe:添加一个AdapterView
     */
    public AdapterViewManager<T> addAdapterItemView(AdapterView<T> adapterView){
         // The key is the lowest free type, so types run 0, 1, 2 in the order added. After a
         // removal the freed type is reused, e.g. keys 0, 1, 2 minus 0 gives key 0 again.
         int viewType = 0;
         while (itemViews.get(viewType) != null) viewType++;
         itemViews.put(viewType,adapterView);
         return this;
    }

    /**
     * describe:为某个viewType添加一个AdapterView
     */
    public AdapterViewManager<T> addAdapterItemView(int viewType, AdapterView<T> itemView){
        // Unlike the auto-numbering overload, an explicit type may not replace an existing
        // handler; a duplicate key throws IllegalArgumentException.
        if (itemViews.get(viewType) != null)
            throw new IllegalArgumentException(
                    "An AdapterItemView is already registered for the viewType = "
                            + viewType
                            + ". Already registered AdapterItemView is "
                            + itemViews.get(viewType));
        itemViews.put(viewType, itemView);
        return this;
    }

    /**
     * describe:移除某个AdapterView
     */
    public AdapterViewManager<T> removeAdapterItemView(AdapterView<T> itemView){
        if (itemView == null)
            throw new NullPointerException(
                    "ItemViewDelegate is null");
        // A linear search over the values; a handler that was never registered leaves the map
        // unchanged.
        int indexToRemove = itemViews.indexOfValue(itemView);

        if (indexToRemove >= 0)
        {
            itemViews.removeAt(indexToRemove);
        }

        return this;
    }

    /**
     * describe:移除某个viewType的AdapterView
     */
    public AdapterViewManager<T> removeAdapterItemView(int itemType){
        int indexToRemove = itemViews.indexOfKey(itemType);
        if (indexToRemove >= 0)
        {
            itemViews.removeAt(indexToRemove);
        }
        return this;
    }

    /**
     * describe:在该位置显示的是哪个AdapterView
     */
    public int getItemViewType( T data , int position){
        int adapterCount = itemViews.size();
        // Scans from the highest index down, so when several handlers claim the same item the one
        // with the largest type key is returned. For example, if types 0 and 1 both match, the
        // result is 1.
        for(int i = adapterCount - 1; i >= 0; i--){
            AdapterView<T>adapterView = itemViews.valueAt(i);
            if(adapterView.isThisView(data,position)){
                return itemViews.keyAt(i);
            }
        }
        throw new IllegalArgumentException(
                "No AdapterItemViewManager added that matches position=" + position + " in data source");
    }

    public void convert(ViewHolder holder, T data, int position){
        int size = itemViews.size();
        // Scans from the lowest index up and binds with the first handler that claims the item.
        for (int i = 0; i < size; i++)
        {
            AdapterView<T> itemViewDelegate = itemViews.valueAt(i);
            if (itemViewDelegate.isThisView(data, position))
            {
                itemViewDelegate.convert(holder, data, position);
                return;
            }
        }
        throw new IllegalArgumentException(
                "No AdapterItemViewManager added that matches position=" + position + " in data source");
    }

    public AdapterView getAdapterItemView(int viewType){
        return itemViews.get(viewType);
    }

    public int getItemViewLayoutId(int viewType){
        // Throws NullPointerException when no handler is registered under viewType.
        return getAdapterItemView(viewType).getItemViewLayoutId();
    }

    public int getItemViewType(AdapterView adapterView){
        return  itemViews.indexOfValue(adapterView);
    }

    public void onViewCreate(View convertView , int viewType){
        // Runs a handler's one-time setup; the list adapter calls it only when it inflates a new
        // row.
        getAdapterItemView(viewType).onViewCreated(convertView);
    }

}

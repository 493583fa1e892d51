/*
 * Single-layout base for ListView adapters. It inflates rows, keeps a ViewHolder in each row's tag
 * and delegates binding to convert. index_start shifts list positions to data indexes when a
 * header row occupies position 0, and both getView and the click handler subtract it. Subclasses
 * supply the layout and the binding. The add and clear methods change the shared list and then
 * notify the view.
 */
package com.talnera.anfinal.refresh.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.talnera.anfinal.refresh.adapter.ViewHolder;

import java.util.List;

public abstract class DefaultListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener{

    protected Context context;
    protected List<T> datas;
    protected AdapterClickListener<T> listener;
    /**
     * 0 by default; haveHeadView sets it to 1, so position 3 maps to data index 2.
     */
    protected int index_start = 0;

    public DefaultListAdapter(Context context, List<T> datas){
        this.datas = datas;
        this.context = context;
    }

    public void setAdapterClickListener(AdapterClickListener<T> listener){
        this.listener = listener;
    }

    public void haveHeadView(){
        index_start = 1;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public T getItem(int position) {
        position = position - index_start;
        // Clamps a header position to data index 0 instead of failing; for example, position 0
        // with a header returns the first item.
        if(position < 0){
            position = 0;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(listener != null){
            position = position - index_start;
            // Clicks on the header row are dropped before the listener is called.
            if(position < 0){
                return;
            }
            listener.onItemClick(datas.get(position) , position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        int viewType = getItemViewType(position);
        int layoutId = getItemViewLayoutId(viewType);
        ViewHolder holder;
        // Only new rows are inflated, given a holder and passed to onViewCreate; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null)
        {
            convertView =  View.inflate(context , layoutId , null);
            holder = new ViewHolder();
            holder.init(convertView,layoutId);
            convertView.setTag(holder);
            onViewCreate(convertView,viewType);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder,data,position  - index_start);
        return convertView;
    }

    protected abstract int getItemViewLayoutId(int viewType );
    protected abstract void convert(ViewHolder holder , T data ,int position);

    protected void onViewCreate(View convertView , int viewType){

    }

    // 加载更多
    public void addMoreAndRefresh(List<T>newDatas){
        if(newDatas != null && newDatas.size() > 0)
            datas.addAll(newDatas);
        notifyDataSetChanged();
    }

    // 刷新
    public void clearAndRefresh(List<T>newDatas){
        // Clears the list even when newDatas is null or empty, which leaves it empty.
        datas.clear();
        if(newDatas != null && newDatas.size() > 0)
            datas.addAll(newDatas);
        notifyDataSetChanged();
    }

}

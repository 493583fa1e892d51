package com.talnera.anfinal.refresh.vlayout.adapter;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.talnera.anfinal.refresh.vlayout.SingleAdapter;

/**
 * 只显示一个已创建的 view（如列表头），同 SingleAdapter
 */
public class SingleLayoutHelpeAdapter extends SingleAdapter {

    /**
     * @param layoutId view 的布局 id；view 已经创建好，这里不再使用
     */
    public SingleLayoutHelpeAdapter(LayoutHelper helper, View view, int layoutId) {
        super(helper, view);
    }
}

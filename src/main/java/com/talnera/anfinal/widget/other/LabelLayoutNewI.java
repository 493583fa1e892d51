package com.talnera.anfinal.widget.other;

import android.content.Context;
import android.view.View;

/**
 * 实现自定义 view 的一些 OnClickListener 方法
 */
public interface LabelLayoutNewI {
    /**
     * 创建或者刷新 View
     * @param convertView 可复用的已有 view，没有时为 null
     */
    View createOrRefreshView(Context context, int position, View convertView, ILabel iLabel);

    /**
     * 每个 view 的 OnClickListener 方法
     */
    void onClickView(ILabel iLabel, View view);
}

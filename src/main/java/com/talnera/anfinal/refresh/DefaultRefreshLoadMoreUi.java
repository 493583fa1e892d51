/*
 * Footer row for loading more. showUi maps each state to a default text and toggles the spinner,
 * and the whole row is the click target.
 */
package com.talnera.anfinal.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnera.anfinal.R;

/**
 * 默认的加载更多界面：列表底部一行，getView 每次返回同一个 view，由列表添加<br/>
 * 开始时为 DEFAULT（点击加载更多）
 */
public class DefaultRefreshLoadMoreUi implements RefreshLoaderUi {
    private View view;
    private View content;
    private View progress;
    private TextView msgView;

    public DefaultRefreshLoadMoreUi(Context context) {
        view = View.inflate(context, R.layout.widget_refresh_load_more, null);
        content = view.findViewById(R.id.af_load_more_content);
        progress = view.findViewById(R.id.af_refresh_progress);
        msgView = view.findViewById(R.id.af_refresh_msg);
        showUi(RefreshLoaderUiTypeEnum.DEFAULT, null, 0);
    }

    /**
     * 列表自己添加 getView()，这里不处理
     */
    @Override
    public void addTo(ViewGroup parent) {
    }

    @Override
    public void showUi(RefreshLoaderUiTypeEnum type, String msg, int resId) {
        // resId is ignored here, and a non-empty msg replaces the default text. Example:
        // showUi(LOAD, null, 0) shows the spinner with the loading text, while showUi(ERROR, "x",
        // 0) hides the spinner and shows x.
        String defaultMsg;
        switch (type) {
            case LOAD:
                defaultMsg = "加载中...";
                break;
            case ERROR:
                defaultMsg = "加载失败，点击重试";
                break;
            case EMPTY:
                defaultMsg = "暂无数据";
                break;
            case OVER:
                defaultMsg = "没有更多数据了";
                break;
            case HIDE:
                // 只隐藏内容，行高为 0
                content.setVisibility(View.GONE);
                // Returns before the visibility lines below, so the spinner and text keep their
                // last values, hidden along with the content.
                return;
            default:
                defaultMsg = "点击加载更多";
                break;
        }
        // Needed after HIDE, the only case that makes the content gone.
        content.setVisibility(View.VISIBLE);
        progress.setVisibility(type == RefreshLoaderUiTypeEnum.LOAD ? View.VISIBLE : View.GONE);
        msgView.setText(msg == null || msg.length() == 0 ? defaultMsg : msg);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        view.setOnClickListener(l);
    }

    @Override
    public View getView() {
        return view;
    }
}

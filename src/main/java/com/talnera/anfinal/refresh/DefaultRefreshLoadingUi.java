/*
 * Full-size state view placed over a container. showUi picks the spinner, text and optional image
 * for each state, and any state other than LOAD, ERROR or EMPTY hides the whole view.
 */
package com.talnera.anfinal.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnera.anfinal.R;

/**
 * 默认的加载界面：盖在内容上，加载中显示转圈，网络异常、无数据显示文字（和 resId 图片），点击重试<br/>
 * 调用 showUi 之前是隐藏的
 */
public class DefaultRefreshLoadingUi implements RefreshLoaderUi {
    private View view;
    private View progress;
    private ImageView image;
    private TextView msgView;

    public DefaultRefreshLoadingUi(Context context) {
        view = View.inflate(context, R.layout.widget_refresh_loading, null);
        progress = view.findViewById(R.id.af_refresh_progress);
        image = view.findViewById(R.id.af_refresh_image);
        msgView = view.findViewById(R.id.af_refresh_msg);
    }

    @Override
    public void addTo(ViewGroup parent) {
        // Matches the parent in both directions so it covers the parent's whole area.
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showUi(RefreshLoaderUiTypeEnum type, String msg, int resId) {
        switch (type) {
            case LOAD:
                // There is no default text for loading, so text shows only when msg is given.
                show(true, msg, null, 0);
                break;
            case ERROR:
                show(false, msg, "网络不给力，点击重试", resId);
                break;
            case EMPTY:
                show(false, msg, "暂无数据", resId);
                break;
            // DEFAULT, OVER and HIDE all land here.
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * msg 为空时显示 defaultMsg，两者都为空时不显示文字；resId 为 0 时不显示图片
     */
    private void show(boolean loading, String msg, String defaultMsg, int resId) {
        String text = msg == null || msg.length() == 0 ? defaultMsg : msg;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        msgView.setText(text);
        // Example: show(false, "", "retry", 0) shows the text retry with no spinner and no image.
        msgView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // The image is only replaced when resId is set; with 0 the old drawable stays but its view
        // is gone.
        if (resId != 0) image.setImageResource(resId);
        image.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        view.setVisibility(View.VISIBLE);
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

package com.talnera.jxg.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.jxg.R;

/**
 * Shows the web page of the "url" extra under the "title" extra (the agreements of SplashDialog).
 */
public class TxWebActivity extends AnFinalActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tx_web;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView web_view = view.findViewById(R.id.web_view);
        // Links open in this page, not in a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}

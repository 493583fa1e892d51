/*
 * An activity that reads a long "topicId" extra in initView and declares an ItemRefreshWidget
 * field.
 */
package com.talnera.jxg.ui.item;

import android.view.View;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.jxg.ui.widget.ItemRefreshWidget;

public class ShowItemByTopicActivity extends AnFinalActivity {
    ItemRefreshWidget itemRefreshWidget;

    @Override
    protected void initView(View rootView) {
        // getLongExtra returns 0 when the intent carries no "topicId".
        long topicId = getIntent().getLongExtra("topicId", 0);





    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}

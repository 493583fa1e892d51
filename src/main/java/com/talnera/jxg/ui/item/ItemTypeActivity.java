/*
 * An item-type browsing screen that hands its content to an ItemTypePageWidget. The back button
 * only closes the activity.
 */
package com.talnera.jxg.ui.item;

import android.view.View;

import com.talnera.jxg.R;
import com.talnera.jxg.ui.ThemeActivity;
import com.talnera.jxg.ui.search.ItemTypePageWidget;

public class ItemTypeActivity extends ThemeActivity {

    private ItemTypePageWidget itemTypePageWidget;

    @Override
    protected void initView(View rootView) {
       itemTypePageWidget = new ItemTypePageWidget();
       // The widget must be given the activity and root view before loadFirstItemType is called.
       itemTypePageWidget.init(this,rootView);
       itemTypePageWidget.loadFirstItemType();

        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type;
    }
}

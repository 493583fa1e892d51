/*
 * Reads the Serializable "shareItemData" extra from the launching intent into a field when
 * present, and inflates activity_share_item.
 */
package com.talnera.jxg.ui.item;

import android.content.Intent;
import android.view.View;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.ShareItemData;

import java.io.Serializable;

public class ShareItemActivity extends AnFinalActivity {
    ShareItemData shareItemData;

    @Override
    protected void initView(View rootView) {

        Intent intent = getIntent();
        Serializable shareItemData = intent.getSerializableExtra("shareItemData");
        // When the extra is absent, the field stays null.
        if(shareItemData!=null){
            // Casting to ShareItemData throws ClassCastException if the extra holds any other
            // Serializable type.
            this.shareItemData = (ShareItemData)shareItemData;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_item;
    }
}

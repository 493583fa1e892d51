/*
 * Same category page as ItemTypeFragment but on its own layout that includes a status bar
 * placeholder. initView builds the widget, and onFragmentOneInit starts the first-level load.
 */
package com.talnera.jxg.ui.search;

import android.view.View;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.jxg.R;

/**
 * 分类
 */
public class ItemTypeSingleFragment extends AnFinalFragment {



    private ItemTypePageWidget itemTypePageWidget;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_type_single_page;
    }

    @Override
    public String toString() {
        return "分类";
    }

    @Override
    protected void initView(View view) {
        itemTypePageWidget = new ItemTypePageWidget();
        itemTypePageWidget.init(getAnFinalActivity(), view);
        // Sizes the status bar placeholder in this layout.
        ScreenUtils.initBarHeight(view.findViewById(R.id.gd_id_title_status_bar));
    }

    @Override
    public void onFragmentOneInit() {
        itemTypePageWidget.loadFirstItemType();
    }

}

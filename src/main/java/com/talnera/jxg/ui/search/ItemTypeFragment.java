/*
 * Hosts the category page as a fragment: initView builds an ItemTypePageWidget on the inflated
 * layout, and first-level types are requested only when onFragmentOneInit runs, so initView must
 * have run by then.
 */
package com.talnera.jxg.ui.search;

import android.view.View;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.jxg.R;

/**
 * 分类
 */
public class ItemTypeFragment extends AnFinalFragment {

	

    private ItemTypePageWidget itemTypePageWidget;

    @Override
    protected int getLayoutId() {
        return R.layout.widget_item_type_page;
    }

    @Override
    public String toString() {
        return "分类";
    }

    @Override
    protected void initView(View view) {
        itemTypePageWidget = new ItemTypePageWidget();
        itemTypePageWidget.init(getAnFinalActivity(), view);
    }

    @Override
    public void onFragmentOneInit() {
        itemTypePageWidget.loadFirstItemType();
    }

}

package com.talnera.jxg.ui.home;

import android.view.View;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.widget.ItemRefreshWidget;
import com.talnera.jxg.ui.widget.ItemRefreshWidgetCallback;

/**
 * 页面：首页标签对应的商品列表
 */
public class ItemFragment extends AnFinalFragment {

    /**
     * Set only by create(); an instance made any other way has no widget, so getLayoutId and
     * initView would throw.
     */
    ItemRefreshWidget itemRefreshWidget;

    @Override
    protected int getLayoutId() {
        // The layout comes from the widget, so the widget must exist before the view is inflated.
        return itemRefreshWidget.getLayoutId();
    }

    @Override
    protected void initView(View view) {
        itemRefreshWidget.initView(getContext(), view);
    }

    @Override
    public void onFragmentOneInit() {
        // Shows the loading state only while the list is empty, so items already loaded are kept
        // on first display.
        if (itemRefreshWidget.isEmptyData()) {
            itemRefreshWidget.showLoading();
        }
    }

    public ItemRefreshWidget getItemRefreshWidget() {
        return itemRefreshWidget;
    }

    /**
     * The only way to get a working instance: every argument goes straight to the widget.
     */
    public static ItemFragment create(SearchItemEnum searchItemEnum, SearchItemSortTypeEnum searchItemSortTypeEnum, String effectType,
                                      int pageIndex, int pageSize,
                                      ShowLocationEnum showLocation, String SOURCE_TAG, AdapterHelperSkin adapterHelperSkin, ItemRefreshWidgetCallback baseListFragmentCallback) {
        ItemFragment fragment = new ItemFragment();

        // 商品逻辑
        fragment.itemRefreshWidget = new ItemRefreshWidget(searchItemEnum, searchItemSortTypeEnum, effectType, pageIndex, pageSize,
                showLocation, SOURCE_TAG, adapterHelperSkin, baseListFragmentCallback);

        return fragment;
    }
}

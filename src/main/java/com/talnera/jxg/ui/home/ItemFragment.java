/*
 * Shows one home tab's product list by handing the layout, the views and the first load to an
 * ItemRefreshWidget. create() builds the widget and copies its plain arguments into the Bundle.
 * getLayoutId() rebuilds the widget from that Bundle when the field is null. initView and
 * onFragmentOneInit read the field directly, so they rely on the widget already existing.
 */
package com.talnera.jxg.ui.home;

import android.os.Bundle;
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
     * Set by create(). A fragment the system rebuilds gets it back from the arguments create()
     * keeps, without skin or callback.
     */
    ItemRefreshWidget itemRefreshWidget;

    @Override
    protected int getLayoutId() {
        // The rebuild sits here so the widget exists before its layout id is read. The rebuilt
        // widget gets null for both the skin and the callback, so it can differ from one made by
        // create().
        if (itemRefreshWidget == null) {
            Bundle args = getArguments();
            itemRefreshWidget = new ItemRefreshWidget((SearchItemEnum) args.getSerializable("searchItemEnum"), (SearchItemSortTypeEnum) args.getSerializable("searchItemSortTypeEnum"),
                    args.getString("searchValue"), args.getInt("adapterType"), args.getInt("loaderType"), (ShowLocationEnum) args.getSerializable("showLocation"), args.getString("locationParams"), null, null);
        }
        return itemRefreshWidget.getLayoutId();
    }

    @Override
    protected void initView(View view) {
        itemRefreshWidget.initView(getContext(), view);
    }

    @Override
    public void onFragmentOneInit() {
        // The loading UI starts only when the widget holds no data, so a widget that already has
        // items is not reloaded.
        if (itemRefreshWidget.isEmptyData()) {
            itemRefreshWidget.showLoading();
        }
    }

    public ItemRefreshWidget getItemRefreshWidget() {
        return itemRefreshWidget;
    }

    /**
     * The way to get a working instance: every argument goes straight to the widget, and all but
     * the skin and the callback are kept in the arguments too.
     */
    public static ItemFragment create(SearchItemEnum searchItemEnum, SearchItemSortTypeEnum searchItemSortTypeEnum, String searchValue,
                                      int adapterType, int loaderType,
                                      ShowLocationEnum showLocation, String locationParams, AdapterHelperSkin adapterHelperSkin, ItemRefreshWidgetCallback callback) {
        ItemFragment fragment = new ItemFragment();

        // 商品逻辑
        fragment.itemRefreshWidget = new ItemRefreshWidget(searchItemEnum, searchItemSortTypeEnum, searchValue, adapterType, loaderType,
                showLocation, locationParams, adapterHelperSkin, callback);
        // These key names must match the ones getLayoutId reads back. A key that is renamed on one
        // side only makes the rebuilt widget get null or 0 for it.
        Bundle args = new Bundle();
        args.putSerializable("searchItemEnum", searchItemEnum);
        args.putSerializable("searchItemSortTypeEnum", searchItemSortTypeEnum);
        args.putString("searchValue", searchValue);
        args.putInt("adapterType", adapterType);
        args.putInt("loaderType", loaderType);
        args.putSerializable("showLocation", showLocation);
        args.putString("locationParams", locationParams);
        fragment.setArguments(args);

        return fragment;
    }
}

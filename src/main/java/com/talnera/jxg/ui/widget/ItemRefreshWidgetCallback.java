/*
 * Hooks for ItemRefreshWidget: results of each load, plus two chances to add adapters before or
 * after the ad adapters of a first page.
 */
package com.talnera.jxg.ui.widget;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.jxg.response.entity.ItemPageData;

import java.util.List;

public interface ItemRefreshWidgetCallback {
 void onSuccess();

 void onFail();

 void adBeforeCreateAdapter(
          final List<DelegateAdapter.Adapter> adapterLists, final ItemPageData data);

 void adAfterCreateAdapter(
          final List<DelegateAdapter.Adapter> adapterLists, final ItemPageData data);
}

/*
 * Shows one paged list of brands or markets for a given type and item type id, in a
 * pull-to-refresh RecyclerView laid out through vlayout. PtrLoader drives loading: a refresh
 * resets pageIndex to 1, and a load-more advances it. Each response then either replaces or
 * extends the adapter's rows and reports back through refreshComplete. The adapter and its row
 * view are built in onFragmentOneInit, and onSuccess relies on that having run. Instances are made
 * through create, which sets the type and parses the item type id.
 */
package com.talnera.jxg.ui.item.brand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.PtrLoader;
import com.talnera.anfinal.refresh.RefreshLoader;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.LinearHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Brand;
import com.talnera.jxg.response.entity.BrandPageData;
import com.talnera.jxg.ui.widget.ScrollUpWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandListFragment extends AnFinalFragment {
    private RecyclerView recyclerView;
    private ScrollUpWidget scrollUpWidget;
    private int pageSize = 10;
    /**
     * The list handed to the adapter in onFragmentOneInit; whether it is empty tells the loader if
     * the whole list is empty.
     */
    private List<Brand> datas = new ArrayList<>();
    private int pageIndex = 1;

    private VLayoutDelegate vLayoutDelegate;
    private RefreshLoader refreshLoader;
    private MultipleViewSubAdapter<Brand> adapter;
    private int type;
    private int itemTypeId;

    @Override
    protected void initView(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);

        vLayoutDelegate = new VLayoutDelegate(getContext(), recyclerView);
        // isLoadm true means the loader wants the next page, and false means a full refresh from
        // page 1.
        refreshLoader = new PtrLoader(view.findViewById(R.id.ptr_root), view.findViewById(R.id.ptr), new RefreshLoaderListener() {
            @Override
            public void onLoading(boolean isLoadm) {
                if (isLoadm) {
                    loadMoreDatas();
                } else {
                    loadDatas();
                }
            }
        }, new DefaultRefreshLoadingUi(getContext()), vLayoutDelegate.getLoadMoreUi());

        // The back-to-top button is optional, and a layout without iv_up gets no ScrollUpWidget.
        View ivUp = view.findViewById(R.id.iv_up);
        if (ivUp != null) {
            scrollUpWidget = new ScrollUpWidget(recyclerView, ivUp);
        }
    }

    void loadMoreDatas() {
        // Incremented before the request is sent; onFailure rolls it back.
        pageIndex++;
        httpLoadDatas();
    }

    void loadDatas() {
        pageIndex = 1;
        httpLoadDatas();
    }

    void httpLoadDatas() {
        Map<String, String> params = Api.createParams();
        params.put("type", type + "");
        params.put("itemTypeId", itemTypeId + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // The load-more endpoint serves every page here, including page 1.
        Http.post(getContext(), params, Api.brandMarketPageLoadmore(), new DefaultHttpCallback<BrandPageData>() {
            @Override
            protected void onSuccess(BrandPageData data) {
                // This local shadows the field, which is why the fragment's own list is reached
                // through BrandListFragment.this below.
                List<Brand> datas = data.getDatas();
                // Page 1 replaces everything shown, as after a pull-to-refresh, while later pages
                // are appended.
                if (pageIndex == 1) {
                    adapter.clearAndRefresh(datas);
                } else {
                    adapter.addMoreAndRefresh(datas);
                }
                // The first argument says whether this page brought rows, so an empty or null page
                // 4 reports false. The second says whether the fragment's whole list is empty, and
                // the third, false, marks success.
                refreshLoader.refreshComplete(datas != null && datas.size() > 0, BrandListFragment.this.datas.isEmpty(), false);
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded. Every failure, 888 (no more
                // data) or another, completes the loader with the error message.
                if (pageIndex > 1) pageIndex--;
                // Example: a failed page 3 leaves pageIndex at 2, so the next load-more asks for
                // page 3 again, while a failed page 1 stays at 1. The true third argument and msg
                // mark this as an error, unlike the success call.
                refreshLoader.refreshComplete(false, BrandListFragment.this.datas.isEmpty(), true, msg);
            }
        });
    }

    @Override
    public void onFragmentOneInit() {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // Rows get a top margin of 12, side margins of 12 and a divider of 10 between them.
        LinearHelperSkin skin = new LinearHelperSkin();
        skin.setMarginTop(12);
        skin.setDividerHeight(10).setMarginLeft(12).setMarginRight(12);
        adapter = new MultipleViewSubAdapter<>(getContext(), LayoutHelperFactory.createLinearLayoutHelper(skin), datas);
        // type 1 shows brand rows. Any other value, such as the 0 a BrandListActivity without an
        // intent type passes, shows market rows.
        if (type == 1) {
            adapter.addAdapterView(new BrandAdapterView());
        } else {
            adapter.addAdapterView(new MarketAdapterView());
        }
        adapters.add(adapter);
        vLayoutDelegate.setAdapters(adapters);
        // On first init the list is empty and the loader shows its loading state. If rows already
        // exist, the loader is completed as a success instead.
        if (datas.isEmpty()) {
            refreshLoader.showLoading();
        } else {
            refreshLoader.refreshComplete(true, false, false);
        }
    }

    /**
     * handlerTypeParams carries the item type id as a decimal string; without one it is 0, all
     * types. position is not stored.
     */
    public static BrandListFragment create(int type, String handlerTypeParams, int position) {
        // Example: "12" gives itemTypeId 12, while text that isn't a decimal integer makes
        // Integer.parseInt throw NumberFormatException.
        String params = handlerTypeParams == null || handlerTypeParams.isEmpty() ? "0" : handlerTypeParams;
        BrandListFragment fragment = new BrandListFragment();
        fragment.type = type;
        fragment.itemTypeId = Integer.parseInt(params);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ptr_recyclerview;
    }
}

/*
 * Shows a paged list of Brand entries in a RecyclerView. They are drawn by BrandAdapterView when
 * type is 1 and by MarketAdapterView otherwise. initView sets up the layout delegate and a
 * RefreshLoader whose listener sends first loads to loadDatas and load-more to loadMoreDatas. Both
 * set pageIndex and then call httpLoadDatas. The adapter is built only in onFragmentOneInit, which
 * then starts the first load, so responses are handled after the adapter exists. pageIndex, type
 * and the datas list are the state shared across these steps.
 */
package com.talnera.jxg.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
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
import com.talnera.jxg.ui.item.brand.BrandAdapterView;
import com.talnera.jxg.ui.item.brand.MarketAdapterView;
import com.talnera.jxg.ui.widget.ScrollUpWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewHomeBrandMarketFragment extends AnFinalFragment {

    private RefreshLoader refreshLoader;

    private VLayoutDelegate vLayoutDelegate;

    private RecyclerView recyclerView;

    private ScrollUpWidget scrollUpWidget;

    private MultipleViewSubAdapter<Brand> adapter;

    /**
     * Page number sent with each request, starting at 1. loadDatas resets it, loadMoreDatas raises
     * it, and a failed later page lowers it again.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * Passed to the adapter as its list. Its emptiness is what the loader is told whenever a
     * request completes.
     */
    private List<Brand> datas = new ArrayList<>();

    private int type;

    public NewHomeBrandMarketFragment() {
    }

    /**
     * type is kept in the arguments, so a fragment the system rebuilds gets it back.
     */
    public NewHomeBrandMarketFragment(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected void initView(View view) {
        // Bundle.getInt returns 0 when "type" is absent, which leads to the MarketAdapterView
        // branch later.
        type = getArguments().getInt("type");
        recyclerView = view.findViewById(R.id.recycler_view);
        vLayoutDelegate = new VLayoutDelegate(getContext(), recyclerView);

        // Only the visibility hook does anything: it shows or hides the RecyclerView. autoRefresh
        // and refreshComplete are left empty.
        refreshLoader = new RefreshLoader() {
            @Override
            protected void showHideRefreshView(boolean isVisible) {
                recyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void autoRefresh() {
            }

            @Override
            protected void refreshComplete() {

            }
        };

        refreshLoader.init(view.findViewById(R.id.fl_root), recyclerView, new RefreshLoaderListener() {

            @Override
            public void onLoading(boolean isLoadMore) {
                if (isLoadMore) {
                    loadMoreDatas();
                } else {
                    loadDatas();
                }
            }
        }, new DefaultRefreshLoadingUi(getContext()), vLayoutDelegate.getLoadMoreUi());

        View btnUp = view.findViewById(R.id.iv_up);
        // The up button is optional in the layout, so scrollUpWidget stays null when it is
        // missing.
        if (btnUp != null) {
            scrollUpWidget = new ScrollUpWidget(recyclerView, btnUp);
        }
    }

    void loadMoreDatas() {
        // The number is raised before the request, so it asks for the next page, for example 1
        // becomes 2. onFailure undoes this on error.
        pageIndex++;
        httpLoadDatas();
    }

    void loadDatas() {
        pageIndex = 1;
        httpLoadDatas();
    }

    void httpLoadDatas() {

        Map<String, String> params = Api.createParams();
        params.put("type", String.valueOf(type));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        Http.post(getContext(), params, Api.brandMarketPageLoadmore(), new DefaultHttpCallback<BrandPageData>() {

            @Override
            protected void onSuccess(BrandPageData data) {
                // This local list hides the field of the same name. Each returned item is tagged
                // with this fragment's type before it reaches the adapter.
                List<Brand> datas = data.getDatas();
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setType(type);
                    }
                }
                // Page 1 replaces the list, as on a first load or pull-to-refresh. Every later
                // page is appended.
                if (pageIndex == 1) {
                    adapter.clearAndRefresh(datas);
                } else {
                    adapter.addMoreAndRefresh(datas);
                }
                // First argument: whether this page held any item. Second: whether the field list
                // is empty. The last false marks success, where onFailure passes true.
                refreshLoader.refreshComplete(datas != null && datas.size() > 0, NewHomeBrandMarketFragment.this.datas.isEmpty(), false);
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded. Every failure, 888 (no more
                // data) or another, completes the loader with the error message.
                if (pageIndex > 1) pageIndex--;
                refreshLoader.refreshComplete(false, NewHomeBrandMarketFragment.this.datas.isEmpty(), true, msg);
            }
        });
    }

    // 懒加载
    @Override
    public void onFragmentOneInit() {
        // Lazy setup with a single linear adapter. It has a 10 top margin, a 10 divider and 12
        // side margins.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        LinearHelperSkin adapterHelperSkin = new LinearHelperSkin();
        adapterHelperSkin.setMarginTop(10);
        adapterHelperSkin.setDividerHeight(10).setMarginLeft(12).setMarginRight(12);
        adapter = new MultipleViewSubAdapter<>(getContext()
                , LayoutHelperFactory.createLinearLayoutHelper(adapterHelperSkin), datas);
        if (type == 1) {
            adapter.addAdapterView(new BrandAdapterView());
        } else {
            adapter.addAdapterView(new MarketAdapterView());
        }
        adapters.add(adapter);
        vLayoutDelegate.setAdapters(adapters);
        // A list that already has items skips the loading UI and just completes the loader.
        if (datas.isEmpty()) {
            refreshLoader.showLoading();
        } else {
            refreshLoader.refreshComplete(true, false, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_recyclerview;
    }
}

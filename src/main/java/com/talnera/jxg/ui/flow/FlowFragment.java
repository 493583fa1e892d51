/*
 * Shows one category's paged list of Flow items in a pull-to-refresh RecyclerView. The refresh
 * loader calls back into loadDatas or loadMoreDatas, and both post a request through
 * httpLoadDatas. Its result either replaces the list or is appended to the adapter's list.
 * onFragmentOneInit must build the adapter before any load runs, because the callback writes into
 * it. Instances come from create, which supplies the ItemType that every request reads.
 */
package com.talnera.jxg.ui.flow;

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
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.SubAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.anfinal.widget.other.LabelLayout;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.ArticleAdapterViewImg2;
import com.talnera.jxg.adapter.ArticleAdapterViewImg3;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.LinearHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Flow;
import com.talnera.jxg.response.entity.FlowPageData;
import com.talnera.jxg.response.entity.ItemType;
import com.talnera.jxg.ui.widget.ScrollUpWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowFragment extends AnFinalFragment {

    private VLayoutDelegate vLayoutDelegate;
    private RecyclerView recyclerView;
    private RefreshLoader refreshLoader;
    private ItemType itemType;
    private List<ItemType> itemTypes;
    /**
     * Page of the last request, counted from 1; a refresh resets it and load-more increments it.
     */
    private int pageIndex;
    /**
     * Same list instance the adapter was built over, so its size reflects what the adapter shows.
     */
    private List<Flow> flows;
    private MultipleViewSubAdapter<Flow> adapter;

    private ScrollUpWidget scrollUpWidget;

    @Override
    protected void initView(View viewRoot) {
        recyclerView = viewRoot.findViewById(R.id.recycler_view);

        vLayoutDelegate = new VLayoutDelegate(getContext(), recyclerView);

        // A pull-down calls onLoading with false and restarts at page 1; scrolling to the end
        // calls it with true to fetch the next page.
        refreshLoader = new PtrLoader(viewRoot.findViewById(R.id.ptr_root), viewRoot.findViewById(R.id.ptr), new RefreshLoaderListener() {
            @Override
            public void onLoading(boolean isLoadMore) {
                if (isLoadMore) {
                    loadMoreDatas();
                } else {
                    loadDatas();
                }
            }
        }, new DefaultRefreshLoadingUi(getContext()), vLayoutDelegate.getLoadMoreUi());

        // The scroll-to-top button is optional, so the widget is only created when the layout
        // contains it.
        View iv_up = viewRoot.findViewById(R.id.iv_up);
        if (iv_up != null) {
            scrollUpWidget = new ScrollUpWidget(recyclerView, iv_up);
        }

    }

    /**
     * itemType must be set here, because httpLoadDatas reads its id with no null check; the
     * children become the header labels.
     */
    public static FlowFragment create(ItemType itemType) {
        FlowFragment flowFragment = new FlowFragment();
        flowFragment.itemType = itemType;
        flowFragment.itemTypes = itemType.getChilds();
        return flowFragment;
    }

    void loadMoreDatas() {
        pageIndex++;
        httpLoadDatas();
    }

    void loadDatas() {
        pageIndex = 1;
        httpLoadDatas();
    }

    void httpLoadDatas() {
        Map<String, String> map = Api.createParams();
        map.put("flowType", String.valueOf(itemType.getId()));
        map.put("pageIndex", String.valueOf(pageIndex));
        // With 10 per page, page 3 asks for items 21 to 30 of this flowType.
        map.put("pageSize", String.valueOf(10));
        Http.post(getContext(), map, Api.flows(), new DefaultHttpCallback<FlowPageData>() {

            @Override
            protected void onSuccess(FlowPageData flowPageData) {
                List<Flow> mdata = flowPageData.getDatas();
                //对图片的显示类型修改下
                if (mdata != null) {
                    // Items with at least 3 images alternate by their position in this page: for
                    // five such items, indexes 0, 2 and 4 show 3 images and indexes 1 and 3 show
                    // 2. Items with fewer images always show 2. The index restarts at 0 on each
                    // page.
                    for (int i = 0; i < mdata.size(); i++) {
                        Flow flow = mdata.get(i);
                        if (flow.getImgUrlArrayCount() >= 3) {
                            if (i % 2 == 0) {
                                flow.setImgUrlCount(3);//第1，3 ... 用3个图片显示
                            } else {
                                flow.setImgUrlCount(2);//第2，4 ... 用2个图片显示
                            }
                        } else {
                            flow.setImgUrlCount(2);//少于3张，用2个图片显示
                        }
                    }
                }

                // Page 1 comes from a refresh, so it replaces the old items; later pages are
                // appended.
                if (pageIndex == 1) {
                    adapter.clearAndRefresh(mdata);
                } else {
                    adapter.addMoreAndRefresh(mdata);
                }

                // More data is assumed to exist only when this page returned items, so an empty or
                // null page stops load-more. The empty state follows the adapter's total content.
                refreshLoader.refreshComplete(mdata != null && mdata.size() > 0, adapter.isEmpty(), false);
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded.
                if (pageIndex > 1) pageIndex--;
                // flows.isEmpty decides whether the error shows as a full empty state or only as a
                // failed load-more.
                refreshLoader.refreshComplete(false, flows.isEmpty(), true, msg);
            }
        });
    }

    /**
     * Runs once and builds the sub-adapters in display order. A label header is added only when
     * the category has child types, and the list section always follows.
     */
    @Override
    public void onFragmentOneInit() {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

        if (itemTypes != null && itemTypes.size() > 0) {
            adapters.add(new SubAdapter(getContext(), LayoutHelperFactory.createSingleLayoutHelper(null), R.layout.widget_flow_itemtype) {
                @Override
                protected void convert(ViewHolder viewHolder, int itemViewType) {
                    LabelLayout label_hot = viewHolder.findViewById(R.id.label_hot);
                    label_hot.setLabels(itemTypes);
                }
            });
        }

        LinearHelperSkin linearHelperSkin = new LinearHelperSkin();
        linearHelperSkin.setMarginTop(7);
        // Items get a 10 margin between them and 12 on each side; the list as a whole is offset 7
        // from the top.
        linearHelperSkin.setDividerHeight(10).setMarginLeft(12).setMarginRight(12);
        flows = new ArrayList<>();
        adapter = new MultipleViewSubAdapter<>(getContext(), LayoutHelperFactory.createLinearLayoutHelper(linearHelperSkin), flows);
        // Both item views are registered so each Flow can be drawn with the 3-image or 2-image
        // layout chosen in onSuccess.
        adapter.addAdapterView(new ArticleAdapterViewImg3());
        adapter.addAdapterView(new ArticleAdapterViewImg2());
        adapters.add(adapter);

        vLayoutDelegate.setAdapters(adapters);

        // The list is left empty until the first load completes.
        refreshLoader.showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ptr_recyclerview;
    }

}

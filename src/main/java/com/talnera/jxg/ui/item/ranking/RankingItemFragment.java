/*
 * Shows a paged sales ranking: the first page's top three items fill a podium header, the rest
 * fill a list below it, and later pages are appended to that list. A SwipeLoader drives loading,
 * and its listener sends pull-to-refresh to loadItems and load-more to loadMoreItems. Both of
 * these call httpItems, whose response goes to refreshAd for page one or to refreshItems for any
 * later page. The fields set by create (searchType, searchValue, tabName) select the request and
 * the header wording, so they must be set before initView runs. Items passed through setDatas are
 * shown in place of the first request, on first init only.
 */
package com.talnera.jxg.ui.item.ranking;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.SwipeLoader;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.SingleAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.ItemRankingAdapterView;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.LinearHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.ItemPageData;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.RankingTypeEnum;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.widget.ScrollUpWidget;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 类描述: 排行榜商品的listfragment
 */

public class RankingItemFragment extends AnFinalFragment implements View.OnClickListener {

    /**
     * Items handed in by setDatas; onFragmentOneInit shows them once and then drops them.
     */
    private List<Item> presetDatas;
    RecyclerView recyclerView;

    SwipeLoader swipeLoader;
    VLayoutDelegate vLayoutDelegate;
    MultipleViewSubAdapter<Item> itemAdapter;
    /**
     * Backing list given to itemAdapter, holding the rows below the podium; clickListener reads
     * items from it by each row's tagged position.
     */
    List<Item> datas;
    LinearLayout ll_item;
    /**
     * Static, so it is shared by all instances and rewritten by each initView.
     */
    static int ITEM_WIDTH;//前三名商品的宽度
    ScrollUpWidget scrollUpWidget;

    List<Item> topItems = new ArrayList<>(3);

    /**
     * Page number of the request in flight or last loaded; loadItems resets it, loadMoreItems
     * advances it.
     */
    int pageIndex = 1;
    // A preloaded page is a first page too: 13, the podium's three and ten rows.
    int pageSize = 13;

    @Override
    protected void initView(View rootView) {
        // A third of the screen width after a 12dp margin on each side; for example, a 1080 px
        // screen at density 3 gives (1080 - 2 * 36) / 3 = 336 px.
        ITEM_WIDTH = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12) * 2) / 3;
        ll_item = rootView.findViewById(R.id.ll_item);

        LinearHelperSkin helperSkin = new LinearHelperSkin();
        helperSkin.setDividerHeight(10).setPaddingLeft(10).setPaddingRight(10).setPaddingBottom(10);
        LayoutHelper layoutHelper = LayoutHelperFactory.createLinearLayoutHelper(helperSkin);
        datas = new ArrayList<>();
        itemAdapter = new MultipleViewSubAdapter<>(getContext(), layoutHelper, datas);
        // Passed to each row view. A category board always uses DAY, a sale ranking takes its type
        // from searchValue (which must then parse as an integer), and any other search type keeps
        // 0.
        int rankingType = 0;
        if (searchType == SearchItemEnum.APP_SEARCH_BY_ITEMTYPE_SALE_RANKING.getType()) {
            rankingType = RankingTypeEnum.DAY.getType();
        } else if (searchType == SearchItemEnum.APP_SEARCH_BY_SALE_RANKING.getType()) {
            rankingType = Integer.parseInt(searchValue);
        }
        itemAdapter.addAdapterView(new ItemRankingAdapterView(clickListener, rankingType));

        recyclerView = rootView.findViewById(R.id.recycler_view);

        vLayoutDelegate = new VLayoutDelegate(getContext(), recyclerView);
        // The listener is the only way into loading: a refresh starts again from page one, and a
        // load-more asks for the next page.
        swipeLoader = new SwipeLoader(
                rootView.findViewById(R.id.swipe_root),
                rootView.findViewById(R.id.swipe),
                new RefreshLoaderListener() {
                    @Override
                    public void onLoading(boolean isLoadMore) {
                        if (isLoadMore) {
                            loadMoreItems();
                        } else {
                            loadItems();
                        }
                    }
                },
                new DefaultRefreshLoadingUi(getContext()),
                vLayoutDelegate.getLoadMoreUi());

        // The scroll-to-top button is optional in the layout; if it is absent, no ScrollUpWidget
        // is made.
        View iv_up = rootView.findViewById(R.id.iv_up);
        if (iv_up != null) {
            scrollUpWidget = new ScrollUpWidget(recyclerView, iv_up);
        }
    }

    public void setDatas(List<Item> datas) {
        this.presetDatas = datas;
    }

    @Override
    public void onFragmentOneInit() {
        // Acts only while the list is empty; once rows are shown, neither branch applies. The
        // preset list is nulled after use, so a later first init does not replay it.
        if ((datas.size() < 1 && presetDatas == null)) {      //1.没有预置数据,开始加载
            swipeLoader.showLoading();
        } else if (datas.size() < 1 && presetDatas != null) { //2.有预置数据,直接显示
            refreshAd(presetDatas);
            presetDatas = null;
        }
    }

    int searchType;
    String searchValue;
    String tabName;

    void loadItems() {
        pageIndex = 1;
        pageSize = 13;
        httpItems();
    }

    void loadMoreItems() {
        pageIndex++;
        pageSize = 10;
        httpItems();
    }

    void httpItems() {
        Map<String, String> params = Api.createParams();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("searchType", String.valueOf(searchType));
        params.put("searchValue", searchValue);

        // onSuccess reads pageIndex when the response arrives, so the branch follows the field's
        // value at that moment.
        Http.post(getContext(), params, Api.searchItems(), new DefaultHttpCallback<ItemPageData>() {
            @Override
            protected void onSuccess(ItemPageData t) {
                List<Item> items = t.getItems();
                if (pageIndex == 1) {
                    refreshAd(items);
                } else {
                    refreshItems(items);
                }
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded.
                if (pageIndex > 1) pageIndex--;
                // isEmpty is true only when the adapter has no rows, so a failed first load with
                // nothing on screen shows the empty state rather than keeping the old rows.
                swipeLoader.refreshComplete(false, itemAdapter.getItemCount() < 1, true, msg);
            }
        });
    }


    /**
     * Podium header, inflated once by refreshAd and reused for every later first page.
     */
    View headBar = null;

    /**
     * Rebuilds the adapter chain for a first page: the header, then itemAdapter. A null or empty
     * list sets no adapters and reports an empty result.
     */
    void refreshAd(List<Item> items) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        if (items != null && items.size() >= 1) {
            if (headBar == null) {
                headBar = View.inflate(getContext(), R.layout.v3_fragment_ranking_topbar, null);
                ImageView view = headBar.findViewById(R.id.top_bg);
                double width = ScreenUtils.getScreenWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth();
                // Keeps the background at a 1280:515 aspect ratio; for example, 1080 / 1280 * 515
                // = 434.5, which is cut to 434 px.
                layoutParams.height = (int) (width / 1280d * 515d);
                view.setLayoutParams(layoutParams);
                // vlayout lays the header out, so the header needs VirtualLayoutManager's own
                // LayoutParams.
                headBar.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView tvRankingTip = headBar.findViewById(R.id.tv_title_info);
            if (searchType == SearchItemEnum.APP_SEARCH_BY_ITEMTYPE_SALE_RANKING.getType()) {//品类排行榜
                // A category board puts its tab name in front of the title.
                tvRankingTip.setText(tabName + " 今日疯抢榜");
            } else if (searchType == SearchItemEnum.APP_SEARCH_BY_SALE_RANKING.getType()) {//售卖榜单
                int type = Integer.parseInt(searchValue);
                if(type == RankingTypeEnum.HOUR.getType()) {
                    tvRankingTip.setText( "最近2小时疯抢榜");
                }else if(type == RankingTypeEnum.DAY.getType()) {
                    tvRankingTip.setText("今日疯抢榜");
                }
            }

            adapters.add(new SingleAdapter(LayoutHelperFactory.createSingleLayoutHelper(null), headBar));
            // topItems keeps the first three (fewer on a shorter page) in rank order for onClick.
            topItems.clear();
            topItems.addAll(items.subList(0, Math.min(3, items.size())));
            // The layout order is left rank 2, middle rank 1, right rank 3; a place without an item
            // is hidden.
            refreshItem(headBar.findViewById(R.id.item1), items.size() > 1 ? items.get(1) : null, 2);
            refreshItem(headBar.findViewById(R.id.item2), items.get(0), 1);
            refreshItem(headBar.findViewById(R.id.item3), items.size() > 2 ? items.get(2) : null, 3);

            adapters.add(itemAdapter);
            vLayoutDelegate.setAdapters(adapters);
            //如果只有三个,就不去加载更多数据
            if (items.size() <= 3) {
                itemAdapter.clearAndRefresh(null);
                swipeLoader.refreshComplete(
                        false/* isLoadMoreFlag */,
                        false/* isEmpty */,
                        false/* dataLoadFails */);
            } else {
                List<Item> restItems = items.subList(3, items.size());
                itemAdapter.clearAndRefresh(restItems);
                // Load-more stays on only for a full page: 13 items against a pageSize of 13 leave
                // 10 rows and allow page two, while 8 items leave 5 rows and stop there.
                swipeLoader.refreshComplete(
                        items.size() == pageSize/* isLoadMoreFlag */,
                        itemAdapter.getItemCount() < 1/* isEmpty */,
                        false/* dataLoadFails */);
            }
        } else {
            swipeLoader.refreshComplete(false/* isLoadMoreFlag */,
                    true/* isEmpty */, false/* dataLoadFails */);
        }
    }

    void refreshItems(List<Item> items) {
        // Appends a later page; a full page of 10 keeps load-more on, and a short one such as 7
        // ends it.
        itemAdapter.addMoreAndRefresh(items);
        swipeLoader.refreshComplete(
                items.size() == pageSize /* isLoadMoreFlag */,
                itemAdapter.getItemCount() < 1/* isEmpty */,
                false/* dataLoadFails */);
    }

    void refreshItem(View view, Item item, int rank) {
        // INVISIBLE, not GONE, keeps the empty place's space, so the other items stay in their
        // podium positions; a hidden place gets no click listener.
        view.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item == null) return;
        view.setOnClickListener(this);
        ImageView ivItem = view.findViewById(R.id.iv_item);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivItem.getLayoutParams();
        // The rank 1 image is wider than ITEM_WIDTH by Utils.dp2px_10 and the side images are
        // narrower by the same amount, so the three widths still add up to three times ITEM_WIDTH;
        // every image is square.
        if (rank == 1) {
            p.width = ITEM_WIDTH + Utils.dp2px_10;
            p.height = p.width;
        } else {
            p.width = ITEM_WIDTH - Utils.dp2px_10;
            p.height = p.width;
        }
        ivItem.setLayoutParams(p);
        GlideUtils.loadRound(getContext(),
                ivItem,
                item.getImgUrl(),
                RoundedCornersTransformation.CornerType.TOP,
                Utils.dp2px_10);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(item.getTitle());
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
        // The title is as wide as the image above it.
        p1.width = p.width;
        tv_title.setLayoutParams(p1);

        TextView tv_sale_count = view.findViewById(R.id.tv_sale_count);
        RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) tv_sale_count.getLayoutParams();
        // The sale count's top margin is the image height less Utils.dp2px_5.
        p3.setMargins(0, p.height - Utils.dp2px_5, 0, 0);
        tv_sale_count.setLayoutParams(p3);

        Skin.refreshPrice(item.getSalePrices(0),
                item.getSalePrices(1), view.findViewById(R.id.tv_money_y),
                view.findViewById(R.id.tv_money_f));

        // The left place (rank 2) and the middle place (rank 1) get a right margin as the gap
        // between places; the right place, rank 3, gets none.
        if (rank == 2) {
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) view.getLayoutParams();
            p2.setMargins(0, 0, Utils.dp2px_5, 0);
            view.setLayoutParams(p2);
        } else if (rank == 1) {
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) view.getLayoutParams();
            p2.setMargins(0, 0, Utils.dp2px_5, 0);
            view.setLayoutParams(p2);
        }
        // Any type other than HOUR gets the "today" wording. As in initView, only the sale ranking
        // reads its type from searchValue; a category board's searchValue is its category id.
        int type = searchType == SearchItemEnum.APP_SEARCH_BY_SALE_RANKING.getType() ? Integer.parseInt(searchValue) : RankingTypeEnum.DAY.getType();
        if(type == RankingTypeEnum.HOUR.getType()) {
            tv_sale_count.setText("2小时已疯抢" + item.getSaleCountFormat() + "件");
        }else {
            tv_sale_count.setText("今日已疯抢" + item.getSaleCountFormat() + "件");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.swipe_recyclerview;
    }

    /**
     * Sets the fields directly on the new instance. initView, httpItems and refreshAd read them,
     * so they must be in place before the fragment's view is built.
     */
    public static RankingItemFragment create(int searchType, String searchValue, String tabName) {
        RankingItemFragment fragment = new RankingItemFragment();
        fragment.searchType = searchType;
        fragment.searchValue = searchValue;
        fragment.tabName = tabName;
        return fragment;
    }

    /**
     * 商品adapter的item点击
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position; a view without a tag is ignored.
            Object obj = v.getTag(R.id.click_id);
            if (obj == null) {
                return;
            }
            int position = Integer.parseInt(obj.toString());
            // The position indexes datas, the rows below the podium, not the whole ranking.
            Item item = datas.get(position);

            Jxg.clickAd((Activity) v.getContext(),
                    AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                    Jxg.createHandlerParamById(item.getId(), ShowLocationEnum.RANKING_PAGE)
            );
        }
    };

    @Override
    public void onClick(View v) {
        Item item = null;
        int viewId = v.getId();
        // item1 shows rank 2 and item2 rank 1 (see refreshAd), so each opens the item it shows.
        if (viewId == R.id.item1) {
            item = topItems.get(1);
        } else if (viewId == R.id.item2) {
            item = topItems.get(0);
        } else if (viewId == R.id.item3) {
            item = topItems.get(2);
        }
        Jxg.clickAd(getAnFinalActivity(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                Jxg.createHandlerParamById(item.getId(), ShowLocationEnum.RANKING_PAGE)
        );
    }
}

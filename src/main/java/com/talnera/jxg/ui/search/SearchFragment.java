/*
 * A search landing tab that shows a header and, below it, a paged list of items with
 * pull-to-refresh and load-more. The header holds a keyword box with a clear button, hot-word
 * labels and an animated coupon count. Typing a key or tapping a hot word opens
 * SearchInputActivity with that key. A refresh fetches page 1 from the page-data endpoint, which
 * also returns the hot words and the coupon count; load-more asks the items endpoint for the next
 * page. pageIndex is shared state: loadItems resets it to 1, loadMoreItems increments it, and a
 * failed later page rolls it back.
 */
package com.talnera.jxg.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.SwipeLoader;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.anfinal.refresh.vlayout.adapter.SingleLayoutHelpeAdapter;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.ToastUtils;
import com.talnera.anfinal.widget.other.ILabel;
import com.talnera.anfinal.widget.other.LabelLayoutNew;
import com.talnera.anfinal.widget.other.RiseNumberTextView;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.ItemVerticalAdapterView;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.LinearHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.ItemPageData;
import com.talnera.jxg.response.entity.SearchPageData;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.widget.LabelAdapter;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFragment extends AnFinalFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    SwipeLoader swipeLoader;

    /**
     * 1-based page number sent with every request; loadItems and loadMoreItems both change it.
     */
    int pageIndex = 1;
    /**
     * Also serves as the end-of-data test: a reply holding exactly 20 items keeps load-more
     * enabled, and any other count ends it.
     */
    int pageSize = 20;
    MultipleViewSubAdapter<Item> itemAdapter;
    VLayoutDelegate vLayoutDelegate;
    /**
     * Backing list of itemAdapter; clickListener reads items from it by their position.
     */
    List<Item> datas;
    EditText et_key;
    View head;
    SingleLayoutHelpeAdapter headAdapter;
    TextView tv_clear;
    TextView tv_hot;
    RiseNumberTextView tv_quan_count;
    LabelLayoutNew label_hot;
    /**
     * Reused across refreshes; refreshHot rebuilds it each time.
     */
    List<ILabel> hotList = new ArrayList<ILabel>();

    @Override
    protected int getLayoutId() {
        return R.layout.swipe_recyclerview;
    }

    @Override
    protected void initView(View rootView) {

        // 头部搜索
        head = View.inflate(getContext(), R.layout.fragment_search_head, null);
        // VirtualLayoutManager params are needed because the header is placed as a cell inside the
        // vlayout RecyclerView rather than above it.
        head.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_quan_count = head.findViewById(R.id.tv_quan_count);
        // Shows zero until the first page reply brings a coupon count.
        tv_quan_count.setText("0");
        tv_clear = head.findViewById(R.id.tv_clear);
        // Hidden until the box holds text; the TextWatcher below switches it.
        tv_clear.setVisibility(View.GONE);
        tv_clear.setOnClickListener(this);

        tv_hot = head.findViewById(R.id.tv_hot);
        label_hot = head.findViewById(R.id.label_hot);
        LabelAdapter hotLabelAdapter = new LabelAdapter() {
            @Override
            public void onClickView(ILabel ilabel, View view) {
                // A hot word skips the text box and opens the search screen directly with that
                // word.
                gotoSearch(ilabel.getLabelName());
            }
        };
        label_hot.setLabelLayoutNewI(hotLabelAdapter);

        head.findViewById(R.id.btn_search).setOnClickListener(this);
        et_key = head.findViewById(R.id.et_key);

        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button's visibility follows the text: shown for one or more
                // characters, gone for none.
                if (s.length() > 0) {
                    tv_clear.setVisibility(View.VISIBLE);
                } else {
                    tv_clear.setVisibility(View.GONE);
                }
            }
        });
        ScreenUtils.initBarHeight(head.findViewById(R.id.gd_id_title_status_bar));
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // The header adapter goes into the list first, so the header is laid out above the item
        // list.
        headAdapter = new SingleLayoutHelpeAdapter(LayoutHelperFactory.createSingleLayoutHelper(null), head, R.layout.fragment_search_head);
        adapters.add(headAdapter);
        datas = new ArrayList<>();
        LinearHelperSkin linearSkin = new LinearHelperSkin();
        linearSkin.setDividerHeight(10);
        linearSkin.setMarginLeft(10).setMarginRight(10);
        // Items are rendered in one linear section with a divider of 10 and side margins of 10
        // between each row.
        itemAdapter = new MultipleViewSubAdapter<>(getContext(), LayoutHelperFactory.createLinearLayoutHelper(linearSkin), datas);
        ItemVerticalAdapterView itemVerticalAdapterView = new ItemVerticalAdapterView(clickListener);

        itemAdapter.addAdapterView(itemVerticalAdapterView);
        adapters.add(itemAdapter);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        vLayoutDelegate = new VLayoutDelegate(getContext(), recyclerView);
        vLayoutDelegate.setAdapters(adapters);

        // The loader calls onLoading(false) for a pull refresh, which restarts at page 1, and
        // onLoading(true) for load-more.
        swipeLoader = new SwipeLoader(rootView.findViewById(R.id.swipe_root), rootView.findViewById(R.id.swipe),
                new RefreshLoaderListener() {
                    @Override
                    public void onLoading(boolean isLoadingMore) {
                        if (isLoadingMore) {
                            loadMoreItems();
                        } else {
                            loadItems();
                        }
                    }
                }, null, vLayoutDelegate.getLoadMoreUi());
        // Puts the loader into its loading state as soon as the views are built.
        swipeLoader.showLoading();
    }


    /**
     * Only an empty key is rejected with a toast; a key made of spaces, such as "  ", has length 2
     * and is passed on.
     */
    void gotoSearch(String key) {
        if (key.length() > 0) {
            Intent intent = new Intent(getContext(), SearchInputActivity.class);
            intent.putExtra("key", key);
            getActivity().startActivity(intent);
        } else {
            ToastUtils.showShortToast("请输入商品标题或关键词进行搜券");
        }
    }

    /**
     * Rebuilds the hot labels from scratch. A null or empty list hides both the labels and their
     * title; a later list shows them again.
     */
    void refreshHot(List<String> hotwords) {
        // Cleared before anything else so repeated refreshes never stack duplicate labels.
        hotList.clear();
        if (hotwords != null && hotwords.size() > 0) {
            label_hot.setVisibility(View.VISIBLE);
            tv_hot.setVisibility(View.VISIBLE);
            for (int i = 0; i < hotwords.size(); i++) {
                hotList.add(new SearchInputActivity.SearchLabel(hotwords.get(i)));
            }
            label_hot.setLabels(hotList);
        } else {
            label_hot.setVisibility(View.GONE);
            tv_hot.setVisibility(View.GONE);
        }
    }


    void loadMoreItems() {
        // Incremented before the request; _loadMoreItems decrements it again if that page fails.
        pageIndex++;
        _loadMoreItems();
    }

    void loadItems() {
        // A refresh always restarts from the first page, whatever was loaded before.
        pageIndex = 1;
        _loadItems();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows without a position tag under R.id.click_id are ignored.
            Object tag = v.getTag(R.id.click_id);
            if (tag == null) {
                return;
            }
            // The tag's text must parse as an int; it indexes datas, so it has to match the row's
            // place in the list.
            int position = Integer.parseInt(tag.toString());
            Item item = datas.get(position);
            // Opens the item detail screen for this item's id, tagged with the search page as the
            // place it was shown.
            Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(), Jxg.createHandlerParamById(item.getId(), ShowLocationEnum.SEARCH_PAGE));
        }
    };

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Replays the count animation each time the tab is shown once a positive count has loaded;
        // the null check covers calls made before initView has found the view.
        if (couponCount > 0 && tv_quan_count != null) {
            tv_quan_count.withNumber(couponCount).start();
        }
    }

    void _loadMoreItems() {
        Map<String, String> params = Api.createParams();
        // Refresh and load-more both send the hot search type, so the pages continue the same
        // listing.
        params.put("searchType", "" + SearchItemEnum.APP_SEARCH_BY_HOT.getType());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Http.post(getContext(), params, Api.searchItems(), new DefaultHttpCallback<ItemPageData>() {
            @Override
            protected void onSuccess(ItemPageData t) {
                List<Item> items = t.getItems();

                // Appends the new page after the rows already shown.
                itemAdapter.addMoreAndRefresh(items);
                // A full page means more may follow; a shorter or missing one ends load-more.
                swipeLoader.refreshComplete(items != null && items.size() == pageSize, false, false);
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded.
                pageIndex--;
                // Reports an error with the reply message; the second argument is true only when
                // no rows exist at all.
                swipeLoader.refreshComplete(false, itemAdapter.getItemCount() == 0, true, msg);
            }
        });
    }

    /**
     * Kept so onFragmentShow can replay the animation later.
     */
    int couponCount;

    void _loadItems() {
        Map<String, String> params = Api.createParams();
        params.put("searchType", "" + SearchItemEnum.APP_SEARCH_BY_HOT.getType());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Http.post(getContext(), params, Api.searchPageData(), new DefaultHttpCallback<SearchPageData>() {
            @Override
            protected void onSuccess(SearchPageData t) {
                List<Item> items = t.getDatas();

                // Replaces every row with page 1 instead of appending.
                itemAdapter.clearAndRefresh(items);
                List<String> hotwords = t.getHotWords();

                refreshHot(hotwords);
                // Re-lays out all sections, since the header's hot labels may have changed height.
                vLayoutDelegate.refreshAdapter();

                couponCount = t.getCouponCount();
                if (couponCount > 0) {
                    tv_quan_count.withNumber(couponCount).start();
                }

                // Example: 20 items gives hasMore true; 13 items or a null list gives false, and
                // an empty adapter is also reported.
                swipeLoader.refreshComplete(items != null && items.size() == pageSize, itemAdapter.getItemCount() == 0, false);
            }

            @Override
            protected void onFailure() {
                // pageIndex is already 1 here, so there is nothing to roll back.
                swipeLoader.refreshComplete(false, itemAdapter.getItemCount() == 0, true, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // Setting empty text runs the TextWatcher, which hides tv_clear.
                et_key.setText("");
                break;
            case R.id.btn_search:
                // The raw text is passed on untrimmed.
                gotoSearch(et_key.getText().toString());
                break;
        }
    }

    @Override
    public String toString() {
        return "搜券";
    }

}

/*
 * Shows one brand's detail page: a header with the brand image, logo, name and promo labels, above
 * a paged vertical list of its items. initView reads the type, targetKey and targetId extras. It
 * builds the header and the item list as two vlayout adapters in one RecyclerView and wires a
 * SwipeLoader, whose refresh and load-more callbacks call loadItems and loadMoreItems. Both go
 * through httpPageItems, which posts the extras and the current page. The first page also
 * refreshes the header through refreshTop and replaces the list, while later pages append. Tapping
 * an item opens its details through Jxg.clickAd.
 */
package com.talnera.jxg.ui.item.brand;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.SwipeLoader;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.anfinal.refresh.vlayout.adapter.SingleLayoutHelpeAdapter;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.ItemVerticalAdapterView;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.LinearHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Brand;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.widget.TitleShowHideWidget;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandDetailActivity extends AnFinalActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_detail;
    }


    /**
     * Set once from the intent extras in initView, then sent unchanged with every page request.
     */
    int type;
    String targetKey;
    long targetId;
    View rl_back_w;
    View head;
    TextView tv_title;

    SingleLayoutHelpeAdapter headAdapter;

    List<Item> datas;
    MultipleViewSubAdapter<Item> itemAdapter;
    SwipeLoader swipeLoader;
    View rl_down;
    TitleShowHideWidget titleShowHideWidget;
    RecyclerView recyclerView;
    VLayoutDelegate vLayoutDelegate;

    @Override
    protected void initView(View root) {
        ImmersionBar.with(this).init();


        rl_back_w = root.findViewById(R.id.rl_back_w);
        rl_back_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ScreenUtils.initViewPaddingTop(rl_back_w);
        rl_down = root.findViewById(R.id.rl_down);
        ScreenUtils.initViewPaddingTop(rl_down);

        // Missing extras default to type 1 and targetId 0, and a missing targetKey stays null
        // until httpPageItems sends it as an empty string.
        type = getIntent().getIntExtra("type", 1);
        targetKey = getIntent().getStringExtra("targetKey");
        targetId = getIntent().getLongExtra("targetId", 0);

        head = View.inflate(this, R.layout.activity_brand_detail_head, null);
        // The header is a child of a RecyclerView driven by VirtualLayoutManager, so it gets that
        // manager's LayoutParams type.
        head.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView iv_brand = head.findViewById(R.id.iv_brand);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_brand.getLayoutParams();
        lp.height = ScreenUtils.zoomImgHeight(1080, 710);
        iv_brand.setLayoutParams(lp);

        tv_title = root.findViewById(R.id.tv_title);


        // Adapter order sets screen order: the header adapter comes first and the item list below
        // it.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        headAdapter = new SingleLayoutHelpeAdapter(
                LayoutHelperFactory.createSingleLayoutHelper(null),
                head, R.layout.activity_brand_detail_head);
        adapters.add(headAdapter);

        datas = new ArrayList<>();
        LinearHelperSkin linearHelperSkin = new LinearHelperSkin();
        linearHelperSkin.setDividerHeight(10);
        linearHelperSkin.setMarginLeft(12).setMarginRight(12);
        itemAdapter = new MultipleViewSubAdapter<>(this,
                LayoutHelperFactory.createLinearLayoutHelper(linearHelperSkin),
                datas);
        // Item taps are routed to clickListener below, which looks items up in datas by position.
        itemAdapter.addAdapterView(new ItemVerticalAdapterView(clickListener));
        adapters.add(itemAdapter);

        recyclerView = root.findViewById(R.id.swipe_recycler_view);
        // The offset is the status bar height plus 48dp, the distance passed to
        // TitleShowHideWidget along with rl_down.
        int offset = Skin.STATUS_BAR_HEIGHT + Utils.dp2px_48;
        titleShowHideWidget = new TitleShowHideWidget(recyclerView, null, rl_down, offset);

        vLayoutDelegate = new VLayoutDelegate(this, recyclerView);
        vLayoutDelegate.setAdapters(adapters);
        swipeLoader = new SwipeLoader(
                root.findViewById(R.id.swipe_root),
                root.findViewById(R.id.l_swipe),
                new RefreshLoaderListener() {
                    @Override
                    public void onLoading(boolean isLoadMore) {
                        // A pull-to-refresh restarts at page 1, and a load-more advances to the
                        // next page.
                        if (isLoadMore) {
                            loadMoreItems();
                        } else {
                            loadItems();
                        }
                    }
                }, null, vLayoutDelegate.getLoadMoreUi()
        );
        swipeLoader.showLoading();
    }


    void refreshTop(Brand brand) {
        TextView tv_name = head.findViewById(R.id.tv_name);
        tv_name.setText(brand.getName());
        tv_title.setText(brand.getName());

        GlideUtils.loadDrawable(this, brand.getImgUrl(), new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                ImageView logoView = head.findViewById(R.id.iv_logo);
                logoView.setImageDrawable(resource);

                // Scales the logo to a fixed 58dp height while keeping its aspect ratio: at
                // density 3, defaultH is 174px, so a 200x100 drawable gets a width of 174 / 100 *
                // 200 = 348px.
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                ViewGroup.LayoutParams lp = logoView.getLayoutParams();
                int defaultH = SizeUtils.dp2px(58);
                lp.height = defaultH;
                lp.width = (int) (  (float)  defaultH / height * width);
                logoView.setLayoutParams(lp);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        // Like the brand list, each label shows only with its flag and a positive value, and is
        // shown again on a refresh that brings one after it was hidden.
        if (Jxg.getAppInitData().isCoupon() && brand.getZhe() > 0) {
            TextView tv_sale_info_1 = head.findViewById(R.id.tv_sale_info_1);
            tv_sale_info_1.setVisibility(View.VISIBLE);
            tv_sale_info_1.setText("最低" + Utils.toPrice(brand.getZhe()) + "折");
        } else {
            head.findViewById(R.id.tv_sale_info_1).setVisibility(View.GONE);
        }

        if (Jxg.getAppInitData().isCoupon() && brand.getDiscountPrice() > 0) {
            TextView tv_sale_info_2 = head.findViewById(R.id.tv_sale_info_2);
            tv_sale_info_2.setVisibility(View.VISIBLE);
            tv_sale_info_2.setText("最高券" + Utils.toPrice(brand.getDiscountPrice()));
        } else {
            head.findViewById(R.id.tv_sale_info_2).setVisibility(View.GONE);
        }


        if (Jxg.getAppInitData().isSc() && brand.getCommissionPrice() > 0) {
            TextView tv_sale_info_3 = head.findViewById(R.id.tv_sale_info_3);
            tv_sale_info_3.setVisibility(View.VISIBLE);
            tv_sale_info_3.setText("最高享" + Utils.toPrice(brand.getCommissionPrice()) + "收益");
        } else {
            head.findViewById(R.id.tv_sale_info_3).setVisibility(View.GONE);
        }

        // The header view was changed directly, so its adapter is notified to redraw it.
        headAdapter.notifyDataSetChanged();
    }


    /**
     * Pages are 1-based, so page 1 is the one that refreshes the header and replaces the list.
     */
    int pageIndex = 1;
    int pageSize = 20;


    void loadItems() {
        pageIndex = 1;
        httpPageItems();
    }

    void loadMoreItems() {
        // The index is advanced before the request and is stepped back in onFailure if that
        // request fails.
        pageIndex++;
        httpPageItems();
    }

    void httpPageItems() {
        Map<String, String> params = Api.createParams();
        params.put("type", String.valueOf(type));
        // A null key is sent as an empty string rather than left out of the params.
        params.put("targetKey", targetKey == null ? "" : targetKey);
        params.put("targetId", String.valueOf(targetId));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        Http.post(this, params, Api.brandMarketItems(), new DefaultHttpCallback<Brand>() {

            @Override
            protected void onSuccess(Brand d) {
                List<Item> items = d.getItems();
                // The callback reads pageIndex when the response arrives, so page 1 means a
                // refresh: the header is rebuilt from the returned Brand and the list is replaced.
                if (pageIndex == 1) {
                    refreshTop(d);
                    itemAdapter.clearAndRefresh(items);
                } else {
                    itemAdapter.addMoreAndRefresh(items);
                }

                // The first argument is true only when this page returned at least one item, and
                // the second argument reflects whether the adapter is empty after the update.
                swipeLoader.refreshComplete(items != null && items.size() > 0,
                        itemAdapter.isEmpty(), false);
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded.
                if (pageIndex > 1) pageIndex--;
                swipeLoader.refreshComplete(
                        false, itemAdapter.isEmpty(), true, msg);
            }
        });
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tapped view's click_id tag and is parsed through
            // toString, so an Integer tag and a numeric String tag both work; a view without the
            // tag is ignored.
            Object index = v.getTag(R.id.click_id);
            if (index == null) return;
            int position = Integer.parseInt(index.toString());
            Item item = datas.get(position);

            Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                    Jxg.createHandlerParamById(item.getId(), ShowLocationEnum.BRAND_PAGE));
        }
    };
}

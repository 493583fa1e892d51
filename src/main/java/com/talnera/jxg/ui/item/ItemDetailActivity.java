/*
 * Shows one item's detail page: a header built from an ItemDetail response, followed by a
 * staggered grid of related items that gets further pages through the loader. The item id and
 * display location come from the "handlerParams" JSON extra. The loader's callback calls loadItem
 * until the first success and loadMoreItem after it, and both go through _httpLoadItem. The first
 * successful response fills itemDetail and creates HeadAdapter, whose view is populated by
 * initVideoImgs; later responses are merged into datas. initBool, set on that first success, is
 * the shared state that switches between these two paths.
 */
package com.talnera.jxg.ui.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.PtrLoader;
import com.talnera.anfinal.refresh.RefreshLoader;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.list.NoScrollGridView;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.SubAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.anfinal.utils.ClipboardUtils;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.anfinal.utils.ToastUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.anfinal.widget.tabb.TabViewPagerBar;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.GridItemAdapter;
import com.talnera.jxg.adapter.ItemAdapterView;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.StaggeredGridHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.ItemDetail;
import com.talnera.jxg.response.entity.MarketData;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ItemFormTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.item.brand.BrandDetailActivity;
import com.talnera.jxg.ui.widget.ItemRefreshWidget;
import com.talnera.jxg.ui.widget.TitleShowHideWidget;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;
import com.talnera.jxg.util.Taobao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemDetailActivity extends AnFinalActivity implements View.OnClickListener {
    /** 缓存商品ID */
    public static Map<Long, Long> itemIdCache = new HashMap<>();
    /**
     * Shared with itemAdapter, which was built over it. refreshItemData merges later pages into
     * it, and clickListener indexes into it by position.
     */
    List<Item> datas;
    VLayoutDelegate vLayoutDelegate;
    MultipleViewSubAdapter<Item> itemAdapter;
    HeadAdapter headAdapter;
    ItemDetail itemDetail;
    LinearLayout ll_imgs;
    View ll_love, ll_bottom, ll_share;
    TextView tv_bottom_coupon;
    RecyclerView recyclerView;
    RefreshLoader refreshLoader;
    View b_title_bar, tab_title_bar;
    View tv_detail_open_btn, tv_detail_close_btn;
    TabViewPagerBar tab_bar;
    ViewPager imgs_pager;
    TextView imgs_txt;
    /**
     * Stays false until the first successful response. It routes loader callbacks to loadItem or
     * loadMoreItem and success callbacks to refreshInitData or refreshItemData, and it decides
     * whether a failure rolls pageIndex back.
     */
    boolean initBool;
    ShowLocationEnum locationEnum;
    TitleShowHideWidget titleShowHideWidget;

    /**
     * 页码，从1开始
     */
    int pageIndex = 1;
    /**
     * Sent with each request and passed, together with pageIndex, to the merge in refreshItemData.
     */
    int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_detail;
    }

    @Override
    protected void initView(View v) {
        ImmersionBar.with(this).init();
        String jsonData = getIntent().getStringExtra("handlerParams");
        JSONObject handlerParamsJson = null;
        try {
            handlerParamsJson = new JSONObject(jsonData);
        } catch (Exception e) {
            // 参数缺失或无效时使用空参数
            handlerParamsJson = new JSONObject();
        }
        // 0 when the key is missing or the extra could not be parsed; the value is sent to the
        // server as is.
        itemId = handlerParamsJson.optLong("itemId", 0);
        int localtion = handlerParamsJson.optInt("showLocation", -1);
        locationEnum = ShowLocationEnum.get(localtion);

        v.findViewById(R.id.b_iv_back).setOnClickListener(this);
        v.findViewById(R.id.ll_buy).setOnClickListener(this);
        ll_share = v.findViewById(R.id.ll_share);
        // The share and love buttons are shown only when the app's init data flags allow them.
        if (!Jxg.getAppInitData().isSc()) {
            ll_share.setVisibility(View.GONE);
        }
        ll_love = v.findViewById(R.id.ll_love);
        if (!Jxg.getAppInitData().isCoupon()) {
            ll_love.setVisibility(View.GONE);
        }
        ll_bottom = v.findViewById(R.id.ll_bottom);
        // Kept hidden until initVideoImgs has built the header from the first response.
        ll_bottom.setVisibility(View.GONE);

        tv_bottom_coupon = v.findViewById(R.id.tv_bottom_coupon);
        tv_bottom_coupon.setVisibility(View.GONE);

        tab_bar = v.findViewById(R.id.tab_bar);

        b_title_bar = v.findViewById(R.id.b_title_bar);
        FrameLayout.LayoutParams rlp  = (FrameLayout.LayoutParams) b_title_bar.getLayoutParams();
        // Pushes the title bar down by the status bar height, because the immersive mode set above
        // lets content draw beneath the status bar.
        rlp.setMargins(0, Skin.STATUS_BAR_HEIGHT, 0, 0);
        b_title_bar.setLayoutParams(rlp);

        StaggeredGridHelperSkin skin = StaggeredGridHelperSkin.createDefault();
        datas = new ArrayList<>();
        // The list below the header is a staggered grid; ItemAdapterView renders each entry and
        // sends taps to clickListener.
        itemAdapter = new MultipleViewSubAdapter<Item>(this, LayoutHelperFactory.createStaggeredGridLayoutHelper(skin), datas);
        itemAdapter.addAdapterView(new ItemAdapterView(clickListener));

        recyclerView = v.findViewById(R.id.l_recycler_view);
        vLayoutDelegate = new VLayoutDelegate(this, recyclerView);

        refreshLoader = new PtrLoader(v.findViewById(R.id.ptr_root), v.findViewById(R.id.l_ptr), new RefreshLoaderListener() {
            @Override
            public void onLoading(boolean isLoadMore) {
                // Until a page succeeds, every load counts as an initial one, so a failed first
                // attempt retries from page 1 rather than paging forward.
                if (!initBool) {
                    loadItem();
                }  else {
                    loadMoreItem();
                }
            }
        }, new DefaultRefreshLoadingUi(this), vLayoutDelegate.getLoadMoreUi());
        refreshLoader.setCanRefresh(false);

        refreshLoader.showLoading();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Item views carry their list position as a tag under R.id.click_id; taps on views
            // without that tag are ignored.
            Object obj = v.getTag(R.id.click_id);
            if (obj == null) {
                return;
            }
            int clickPosition = Integer.parseInt(obj.toString());
            // The position indexes datas. The chosen item is opened through the advert handler as
            // another item detail page, with ITEM_DETAIL_PAGE as its location.
            String itemParams = Jxg.createHandlerParamByItem(datas.get(clickPosition), ShowLocationEnum.ITEM_DETAIL_PAGE);
            Jxg.clickAd(ItemDetailActivity.this, AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(), itemParams);
        }
    };

    /**
     * 商品数据
     */
    void loadItem() {
        // A first load always requests page 1, whatever earlier attempts left in pageIndex.
        pageIndex = 1;
        _httpLoadItem();
    }

    void loadMoreItem() {
        // Incremented before the request; onFailure undoes it, so the same page is asked for again
        // next time.
        pageIndex++;
        _httpLoadItem();
    }

    long itemId;


    void _httpLoadItem() {
        Map<String, String> param = Api.createParams();
        // -1 is sent when ShowLocationEnum.get returned null for the showLocation value.
        param.put("location", locationEnum == null ? "-1" : String.valueOf(locationEnum.getType()));
        param.put("itemId", String.valueOf(itemId));
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));

        int itemId2 = 0;
        // itemId2 is 1 only on the first request for an id since the static cache was filled. For
        // example, opening item 42, loading its page 2, and then reopening item 42 sends 1, then
        // 0, then 0.
        if (itemIdCache.get(itemId) == null) {
            itemId2 = 1;
            itemIdCache.put(itemId, itemId);
        }
        param.put("itemId2", String.valueOf(itemId2));


        Http.post(this, param, Api.itemDetail(), new DefaultHttpCallback<ItemDetail>() {
            @Override
            protected void onSuccess(ItemDetail data) {
                // The first success builds the header and the list; each later success is a
                // further page.
                if (!initBool) {
                    refreshInitData(data);
                    initBool = true;
                } else {
                    refreshItemData(data);
                }
            }

            @Override
            protected void onFailure() {
                // A later page that failed is not counted as loaded.
                if (initBool) pageIndex--;
                // The second argument reports whether the list is empty, which is still true after
                // a failed first load.
                refreshLoader.refreshComplete(false, datas == null || datas.isEmpty(), true, msg);
            }
        });
    }

    /**
     * 刷新数据
     */
    void refreshInitData(ItemDetail data) {
        // Must be set before the adapters are attached, because HeadAdapter's onViewCreated reads
        // it through initVideoImgs.
        this.itemDetail = data;

        headAdapter = new HeadAdapter(this);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(headAdapter);
        adapters.add(itemAdapter);

        // 前6个商品显示在头部网格中，其余进入列表
        List<Item> items = itemDetail.getItems();
        // For example, with 10 items, items 6 to 9 go to the list. With 4 items, subList(4, 4) is
        // empty, so the list starts empty and the header grid shows all 4.
        itemAdapter.clearAndRefresh(items.subList(Math.min(6, items.size()), items.size()));

        // The header comes first and the item grid second, so the header sits at the top of the
        // RecyclerView.
        vLayoutDelegate.setAdapters(adapters);
        refreshLoader.refreshComplete(true, itemAdapter.isEmpty(), false);
        initBool = true;
    }

    /**
     * 刷新商品数据
     */
    void refreshItemData(ItemDetail data) {
        List<Item> list = data.getItems();
        // The new page is merged into datas by ItemRefreshWidget using pageIndex and pageSize.
        // Pages after the first are not split, so none of their items go to the header grid.
        ItemRefreshWidget.refreshItemTopic(datas, list, null, pageIndex, pageSize);
        itemAdapter.notifyDataSetChanged();

        // The empty flag is computed after the merge.
        refreshLoader.refreshComplete(true, itemAdapter.isEmpty(), false);
    }


    /**
     * A single-cell sub adapter for the header. Its content is built in onViewCreated and convert
     * is empty, so a rebind leaves the header as it was built.
     */
    class HeadAdapter extends SubAdapter {
        public HeadAdapter(Context context) {
            super(context, new SingleLayoutHelper(),
                    R.layout.activity_item_detail_head);
        }

        @Override
        public void onViewCreated(View view) {
            // VirtualLayoutManager needs its own LayoutParams type; the header is full width and
            // its height follows the content.
            view.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initVideoImgs(view.findViewById(R.id.ll_head));
        }

        @Override
        protected void convert(ViewHolder vh, int position) {}
    }

    /**
     * 初始化头部信息
     */
    void initVideoImgs(LinearLayout ll_heads) {
        // Builds the header in this order: source label, title, selling point, price, sales count
        // and square image pager. Then come the optional coupon, shop, selling-point detail,
        // top-item grid and detail-image sections, and finally the recommendations heading.
        Item item = itemDetail.getItem();
        TextView itemFromTV = ll_heads.findViewById(R.id.tv_item_src);
        ItemFormTypeEnum formTypeEnum = ItemFormTypeEnum.get(item.getItemFromType());
        itemFromTV.setText(formTypeEnum.getName());
        itemFromTV.setBackgroundResource(formTypeEnum.getBg());
        itemFromTV.setTextColor(ScreenUtils.getColor(formTypeEnum.getColor()));
        ((TextView) ll_heads.findViewById(R.id.tv_item_name)).setText("        " + item.getTitle());

        String essence = item.getSellingPoint();
        if (StringUtils.isEmpty(essence)) {
            ll_heads.findViewById(R.id.tv_sellpoint_1).setVisibility(View.GONE);
        } else {
            ((TextView) ll_heads.findViewById(R.id.tv_sellpoint_1)).setText(essence);
        }
        // The short selling point is hidden whenever yfx is not 1, even if text was set above.
        if (item.getYfx() != 1) {
            ll_heads.findViewById(R.id.tv_sellpoint_1).setVisibility(View.GONE);
        }

        Skin.refreshPrice(item.getSalePrices(0), item.getSalePrices(1),
                ll_heads.findViewById(R.id.tv_money_y), ll_heads.findViewById(R.id.tv_money_f));

        ((TextView) ll_heads.findViewById(R.id.tv_money_src)).setText("已抢" + item.getSaleCountFormat());

        View videoImgLayout = ll_heads.findViewById(R.id.fl_video_imgs);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoImgLayout.getLayoutParams();
        // The image area is made square at screen width, for example 1080 by 1080 pixels.
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenWidth();
        videoImgLayout.setLayoutParams(layoutParams);

        imgs_pager = ll_heads.findViewById(R.id.imgs_pager);
        imgs_txt = ll_heads.findViewById(R.id.imgs_txt);
        String imgUrls = itemDetail.getBannerImgUrls();
        // Banner URLs are preferred; when they are null or empty, the item's own image URL string
        // is used. Either string is split on commas into pager pages.
        if (imgUrls != null && imgUrls.length() >= 1) {
            imgPageAdapter = new ImgPageAdapter(this, imgUrls);
        } else {
            imgPageAdapter = new ImgPageAdapter(this, item.getImgUrl());
        }
        // The counter starts at page 1, and onPageSelected rewrites it using the 1-based position.
        imgs_txt.setText("图片 1/" + imgPageAdapter.getCount());
        imgs_pager.setAdapter(imgPageAdapter);
        imgs_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int count = imgPageAdapter.getCount();
                imgs_txt.setText("图片 " + (position + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        String couponUrl = itemDetail.getCouponLink();
        // The coupon section is added only when a coupon link exists; tapping ll_coupon opens that
        // link in onClick.
        if (couponUrl != null && couponUrl.length() > 0) {
            //优惠券
            View couponView = View.inflate(this, R.layout.activity_item_detail_coupon, null);
            couponView.findViewById(R.id.ll_coupon).setOnClickListener(this);
            ll_heads.addView(couponView);
            couponView.setLayoutParams(createHeadChildLayoutParams());
            refreshCouponView(couponView);
        }

        if (itemDetail.getMarket() != null) {
            View marketView = View.inflate(this, R.layout.activity_item_detail_market, null);
            marketView.findViewById(R.id.ll_market).setOnClickListener(this);
            // The market, selling-point detail and detail-image sections are each preceded by a
            // divider from Skin.createLine; the coupon section and the top-item grid are not.
            ll_heads.addView(Skin.createLine(this));
            ll_heads.addView(marketView);
            refreshMarketView(marketView);
        }

        String essenceReason = itemDetail.getSellingPointDetail();
        if (!StringUtils.isEmpty(essenceReason)) {
            View sellpointView = View.inflate(this, R.layout.activity_item_detail_sellpoint, null);
            ll_heads.addView(Skin.createLine(this));
            ll_heads.addView(sellpointView);
            sellpointView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the text from itemDetail, which is the same text shown in
                    // tv_sellpoint.
                    ClipboardUtils.copyText(itemDetail.getSellingPointDetail());
                    ToastUtils.showShortToast("已复制，快发给好友啦");
                }
            });

            ((TextView) sellpointView.findViewById(R.id.tv_sellpoint)).setText(essenceReason);
        }

        List<Item> topItems = itemDetail.getItems();
        if (topItems != null && topItems.size() > 0) {
            // Shows at most six items, the same ones refreshInitData left out of the list below.
            // For example, 4 items show all 4, and 10 items show the first 6.
            int size = Math.min(topItems.size(), 6);
            View itemsView = View.inflate(this, R.layout.activity_item_detail_items, null);
            ll_heads.addView(itemsView);

            ((NoScrollGridView) itemsView.findViewById(R.id.gv_items)).setAdapter(new GridItemAdapter(this, topItems.subList(0, size)));
        }

        // Only the open and close buttons are wired here; the images themselves are added on the
        // first tap of the open button.
        if (itemDetail.getDetailImgUrls() != null) {
            View detailImgsView = View.inflate(this, R.layout.activity_item_detail_imgs, null);
            ll_heads.addView(Skin.createLine(this));
            ll_heads.addView(detailImgsView);
            refreshDetailImgsView(detailImgsView);
        }


        View loveView = View.inflate(this, R.layout.activity_item_detail_love_head, null);
        ll_heads.addView(loveView);
        loveView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The bottom bar is revealed only after the header has been built.
        ll_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * 创建Head子View的布局
     */
    LinearLayout.LayoutParams createHeadChildLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = Utils.dp2px_10;
        return layoutParams;
    }

    void refreshCouponView(View view) {
        itemDetail.getItem();
        ImageView coupon_img = view.findViewById(R.id.iv_coupon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coupon_img.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        // The coupon image keeps a 1022:381 aspect at full screen width. For example, a width of
        // 1080 gives (int)(1080 / 1022.0 * 381) = 402.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() / 1022D * 381);
        coupon_img.setLayoutParams(layoutParams);
    }

    void refreshMarketView(View view) {
        ImageView logoImg = view.findViewById(R.id.market_logo);
        // The shop logo is loaded with all corners rounded by Utils.dp2px_10.
        GlideUtils.loadRound(this, logoImg, itemDetail.getMarket().getImgUrl(), RoundedCornersTransformation.CornerType.ALL, Utils.dp2px_10);
        Skin.setItemFormTypeText(view.findViewById(R.id.tv_market_type), itemDetail.getItem().getItemFromType());
        ((TextView) view.findViewById(R.id.tv_market_name)).setText(itemDetail.getMarket().getName());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(itemDetail.getMarket().getDescScore() + "");
        ((TextView) view.findViewById(R.id.tv_ship)).setText(itemDetail.getMarket().getShipScore() + "");
        ((TextView) view.findViewById(R.id.tv_service)).setText(itemDetail.getMarket().getServiceScore() + "");
        view.findViewById(R.id.ll_service).setVisibility(View.GONE);
    }

    void refreshDetailImgsView(View view) {
        ll_imgs = view.findViewById(R.id.ll_imgs);
        tv_detail_open_btn = view.findViewById(R.id.tv_detail_open_btn);
        tv_detail_open_btn.setOnClickListener(this);
        tv_detail_close_btn = view.findViewById(R.id.tv_detail_close_btn);
        tv_detail_close_btn.setOnClickListener(this);
    }

    /**
     * Set on the first open, so the detail images are built only once; later opens only toggle
     * visibility.
     */
    boolean loadDetailImgsBool = false;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_iv_back) {
            finish();
            return;
        }

        // Taps on love, share and enjoy return without doing anything.
        if (id == R.id.ll_love) {
            return;
        }

        if (id == R.id.ll_buy) {
            // The buy and coupon taps read itemDetail, which is set by the first successful
            // response.
            Taobao.showItemDetail(this, itemDetail.getTargetId());
            return;
        }

        if (id == R.id.ll_coupon) {
            Taobao.showUrl(this, itemDetail.getCouponLink());
            return;
        }

        if (id == R.id.ll_share || id == R.id.ll_enjoy) {
            return;
        }

        if (id == R.id.ll_market) {
            MarketData marketData = itemDetail.getMarket();
            Intent intent = new Intent(this, BrandDetailActivity.class);
            // BrandDetailActivity is opened in mode 2, with the shop's market key as targetKey.
            intent.putExtra("type", 2);
            intent.putExtra("targetKey", marketData.getMarketKey());
            startActivity(intent);
            return;
        }

        if (id == R.id.tv_detail_open_btn) {
            if (!loadDetailImgsBool) {
                loadDetailImgsBool = true;
                try {
                    String imgsJson = itemDetail.getDetailImgUrls();
                    if (!StringUtils.isEmpty(imgsJson)) {
                        // The detail JSON is an array of objects, each with img, width and height.
                        JSONArray jsonArray = new JSONArray(imgsJson);
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject itemJson = jsonArray.getJSONObject(index);
                            String img = itemJson.optString("img");
                            if (!img.startsWith("http:") && !img.startsWith("https:")) {
                                img = "http:" + img;
                            }
                            int width = itemJson.optInt("width");
                            int height = itemJson.optInt("height");
                            ImageView imageView = new ImageView(this);
                            ll_imgs.addView(imageView);
                            // Each image spans the screen width, and its height comes from
                            // ScreenUtils.zoomImgHeight given the image's own width and height.
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(Skin.SCREEN_WIDTH,
                                    ScreenUtils.zoomImgHeight(width, height)));

                            GlideUtils.load(this, imageView, img, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    // After a parse error the flag is cleared and the images added so far are
                    // removed, so the next tap tries again from the start. The section stays closed
                    // because this returns before the visibility changes.
                    loadDetailImgsBool = false;
                    ll_imgs.removeAllViews();
                    return;
                }
            }

            tv_detail_close_btn.setVisibility(View.VISIBLE);
            tv_detail_open_btn.setVisibility(View.GONE);
            ll_imgs.setVisibility(View.VISIBLE);
            // The header cell changes height when the section opens, so its adapter is notified.
            headAdapter.notifyDataSetChanged();
            return;
        }

        if (id == R.id.tv_detail_close_btn) {
            tv_detail_close_btn.setVisibility(View.GONE);
            tv_detail_open_btn.setVisibility(View.VISIBLE);
            ll_imgs.setVisibility(View.GONE);
            headAdapter.notifyDataSetChanged();
            return;
        }

    }

    ImgPageAdapter imgPageAdapter;

    /**
     * Creates one ImageView per comma-separated URL and starts every image load in the
     * constructor. The pager then only adds and removes these same views. isViewFromObject can
     * compare identity because instantiateItem returns the view itself as the page key.
     */
    class ImgPageAdapter extends PagerAdapter {
        List<View> views;
        String[] imgs;

        public ImgPageAdapter(Activity context, String imgUrls) {
            views = new ArrayList<>();
            imgs = imgUrls.split(",");

            for (int i = 0; i < imgs.length; i++) {
                ImageView imgView = new ImageView(context);
                GlideUtils.load(context, imgView, imgs[i], 0, 0);
                views.add(imgView);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view from the container does not discard it; it stays in views, and
            // instantiateItem reuses it.
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

}

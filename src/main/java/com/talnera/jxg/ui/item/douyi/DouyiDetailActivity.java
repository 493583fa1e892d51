/*
 * Shows one item as a playing video with a bottom card for its image, title, price, coupon and
 * share earnings. initView resolves the item id, from the "itemId" extra or, when that is 0, from
 * the JSON in "handlerParams", then wires the player and adds a loading overlay. _httpLoadItem
 * posts the request, and on success starts the video and hands the response to refreshItemData,
 * which removes the overlay and reveals the card. Tapping the card opens the full item detail, and
 * onDestroy closes the player.
 */
package com.talnera.jxg.ui.item.douyi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.universalvideoview.MediaControllerListener;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.ItemDetail;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.item.ItemDetailActivity;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONObject;

public class DouyiDetailActivity extends AnFinalActivity implements View.OnClickListener {
    long itemId;

    DefaultRefreshLoadingUi refreshLoadingUi;

    ViewGroup fl_root;

    UniversalVideoView videoView;
    UniversalMediaController media_controller;

    View rl_main_bottom;
    /**
     * Layout params of the bottom card, kept so the controller listener can shift its bottom
     * margin.
     */
    FrameLayout.LayoutParams flp;

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        itemId = getIntent().getLongExtra("itemId", 0L);

        String handlerParams = getIntent().getStringExtra("handlerParams");

        // A missing extra yields 0. Bad or null JSON leaves paramsJson null, so itemId stays 0 and
        // the request is still sent with "0".
        if (itemId == 0L) {
            JSONObject paramsJson = null;
            try {
                paramsJson = new JSONObject(handlerParams);
            } catch (Exception e) {
            }
            itemId = paramsJson == null ? 0L : paramsJson.optLong("itemId", 0L);
        }

        rl_main_bottom = view.findViewById(R.id.rl_main_bottom);
        flp = (FrameLayout.LayoutParams) rl_main_bottom.getLayoutParams();

        videoView = view.findViewById(R.id.videoView);
        media_controller = view.findViewById(R.id.media_controller);
        media_controller.setMediaControllerListener(new MediaControllerListener() {
            @Override
            public void onShow(boolean show) {
                // While the controller is visible, a 48dp bottom margin lifts the card above it.
                // When hidden, the margin drops back to 10dp.
                if (show) flp.setMargins(Utils.dp2px_10, 0, Utils.dp2px_10, Utils.dp2px_48);
                else flp.setMargins(Utils.dp2px_10, 0, Utils.dp2px_10, Utils.dp2px_10);
            }
        });
        videoView.setMediaController(media_controller);

        // Hidden until refreshItemData has filled it, so an empty card never shows while loading.
        rl_main_bottom.setVisibility(View.GONE);

        fl_root = view.findViewById(R.id.fl_root);
        view.findViewById(R.id.rl_item_root).setOnClickListener(this);

        refreshLoadingUi = new DefaultRefreshLoadingUi(this);
        // The overlay covers fl_root until refreshItemData removes its view. It is only removed on
        // success, so after a failure it stays.
        refreshLoadingUi.addTo(fl_root);

        _httpLoadItem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen goes away.
        videoView.closePlayer();
    }

    void _httpLoadItem() {
        Map<String, String> params = Api.createParams();

        params.put("itemId", String.valueOf(itemId));
        params.put("pageIndex", "0");
        params.put("pageSize", "0");

        // itemIdCache is the static map shared with ItemDetailActivity. For example, the first
        // load of item 42 finds no entry, stores 42 and sends itemId2=1. Any later load of 42,
        // from either screen in the same process, sends itemId2=0.
        boolean isItemId2 = ItemDetailActivity.itemIdCache.get(itemId) == null;
        if (isItemId2) ItemDetailActivity.itemIdCache.put(itemId, itemId);
        params.put("itemId2", String.valueOf(isItemId2 ? 1 : 0));

        Http.post(this, params, Api.itemSmallDetail(), new DefaultHttpCallback<ItemDetail>() {
            @Override
            protected void onSuccess(ItemDetail data) {
                // The video starts before the views are filled, so playback begins as soon as the
                // path is set.
                videoView.setVideoPath(data.getVideoUrl());
                videoView.start();
                refreshItemData(data);
            }

            @Override
            protected void onFailure() {

            }
        });
    }

    void refreshItemData(ItemDetail data) {
        fl_root.removeView(refreshLoadingUi.getView());

        Item item = data.getItem();

        // Sale image with only the left corners rounded by 10dp.
        GlideUtils.loadRound(this, findViewById(R.id.iv_item_zurl)
                , data.getSaleImgUrl(), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);

        TextView tv_item_name = findViewById(R.id.tv_item_name);
        tv_item_name.setText(data.getItem().getTitle());

        // Sale prices at index 0 and 1 go to tv_money_y and tv_money_f respectively.
        Skin.refreshPrice(item.getSalePrices(0), item.getSalePrices(1)
                , findViewById(R.id.tv_money_y), findViewById(R.id.tv_money_f));

        rl_main_bottom.setVisibility(View.VISIBLE);

        //优惠券
        if (Jxg.getAppInitData().isCoupon() && item.getDiscountPrice() > 0)
            ((TextView) findViewById(R.id.tv_coupon_value)).setText("¥" + Utils.toPrice(item.getDiscountPrice()));
        else
            findViewById(R.id.ll_coupon).setVisibility(View.GONE);

        //享赚
        if (Jxg.getAppInitData().isSc() && item.getCommissionPrice() > 0)
            ((TextView) findViewById(R.id.tv_enjoy_value)).setText("¥" + Utils.toPrice(item.getCommissionPrice()));
        else
            findViewById(R.id.ll_enjoy).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.rl_item_root: {
                // Opens the item detail through the shared ad handler, passing this item's id and
                // the video detail page as the show location.
                Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType()
                        , Jxg.createHandlerParamById(itemId, ShowLocationEnum.ITEM_VIDEO_DETAIL_PAGE));
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_detail_video;
    }
}

/*
 * Binds one Brand to a list row: the brand logo and name, up to three product tiles and three
 * promo labels. Each label appears only when its app-level flag is on and its value is positive.
 * onViewCreated sizes the three tile images from Skin's brand item dimensions once per created
 * view. convert then fills the row for each position, with handlerItemView filling or hiding one
 * tile. The class is also the click listener for the brand area and the tiles, and the tag on the
 * clicked view decides between opening item details through Jxg.clickAd and starting
 * BrandDetailActivity with the brand key.
 */
package com.talnera.jxg.ui.item.brand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Brand;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * A single instance is the click listener for every row it binds, so all per-row data reaches
 * onClick through view tags, never through fields.
 */
public class BrandAdapterView extends AdapterView<Brand> implements View.OnClickListener, RequestListener {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_brand_item;
    }

    @Override
    public boolean isThisView(Brand item, int position) {
        // Returns true for every Brand and position, so all rows of this adapter use this one
        // layout.
        return true;
    }

    @Override
    public void onViewCreated(View view) {
        refreshLayoutParams(view, R.id.rl_img, R.id.iv_item_img);
        refreshLayoutParams(view, R.id.rl_img2, R.id.iv_item_img2);
        refreshLayoutParams(view, R.id.rl_img3, R.id.iv_item_img3);
    }

    /**
     * The casts require the container's parent to be a LinearLayout and the image's parent to be a
     * RelativeLayout in adapter_brand_item, or they throw ClassCastException.
     */
    private void refreshLayoutParams(View view, int containerId, int imgId) {
        RelativeLayout container = view.findViewById(containerId);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.width = Skin.brand_item_width;
        // The container is 10dp taller than the image it holds, leaving fixed space below each
        // tile image.
        lp.height = Skin.brand_item_height + SizeUtils.dp2px(10);
        container.setLayoutParams(lp);

        ImageView img = view.findViewById(imgId);
        RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        rLp.width = Skin.brand_item_width;
        rLp.height = Skin.brand_item_height;
        img.setLayoutParams(rLp);
    }

    @Override
    public void convert(ViewHolder holder, Brand t, int position) {
        ImageView logo = holder.findViewById(R.id.iv_logo);
        // The position tag is rewritten on every bind because the view is recycled across
        // positions.
        logo.setTag(R.id.position, position);
        // The LoadImgTarget is cached in the view's click_id tag, so a recycled row reuses the
        // same object instead of creating a new one per bind.
        LoadImgTarget target = (LoadImgTarget) logo.getTag(R.id.click_id);
        if (target == null) {
            target = new LoadImgTarget(logo);
            logo.setTag(R.id.click_id, target);
        }
        target.start(t.getImgUrl(), position);

        holder.setText(R.id.tv_name, t.getName());

        View container = holder.findViewById(R.id.rl_brand);
        // The brand key tag is what onClick checks to open BrandDetailActivity for this row.
        container.setTag(R.id.click_brand_id, t.getKey());
        container.setOnClickListener(this);

        // items must be non-null and hold at least one element, because the first tile reads index
        // 0 unconditionally, while the second and third tiles receive null when the list is
        // shorter.
        List<Item> items = t.getItems();

        handlerItemView(holder, R.id.rl_item, R.id.iv_item_img, R.id.tv_money_y,
                R.id.tv_money_f, R.id.tv_j_price, R.id.tv_y_price, items.get(0));

        handlerItemView(holder, R.id.rl_item2, R.id.iv_item_img2, R.id.tv_money_y2,
                R.id.tv_money_f2, R.id.tv_j_price2, R.id.tv_y_price2, items.size() > 1 ? items.get(1) : null);

        handlerItemView(holder, R.id.rl_item3, R.id.iv_item_img3, R.id.tv_money_y3,
                R.id.tv_money_f3, R.id.tv_j_price3, R.id.tv_y_price3, items.size() > 2 ? items.get(2) : null);

        // The flags are read from Jxg.getAppInitData() on every bind, so a change takes effect on
        // the next bind; an explicit hide is needed because a recycled row may still show a label
        // from an earlier brand.
        if (Jxg.getAppInitData().isCoupon() && t.getZhe() > 0) {
            holder.setViewShow(R.id.tv_sale_info_1);
            holder.setText(R.id.tv_sale_info_1, "最低" + Utils.toPrice(t.getZhe()) + "折");
        } else {
            holder.setViewHide(R.id.tv_sale_info_1);
        }

        if (Jxg.getAppInitData().isCoupon() && t.getDiscountPrice() > 0) {
            holder.setViewShow(R.id.tv_sale_info_2);
            holder.setText(R.id.tv_sale_info_2, "最高券" + Utils.toPrice(t.getDiscountPrice()));
        } else {
            holder.setViewHide(R.id.tv_sale_info_2);
        }

        if (Jxg.getAppInitData().isSc() && t.getCommissionPrice() > 0) {
            holder.setViewShow(R.id.tv_sale_info_3);
            holder.setText(R.id.tv_sale_info_3, "最高享" + Utils.toPrice(t.getCommissionPrice()) + "收益");
        } else {
            holder.setViewHide(R.id.tv_sale_info_3);
        }

    }

    private void handlerItemView(ViewHolder holder, int contentId, int imgId, int priceId,
                                 int priceFId, int jPriceId, int yPriceId, Item item) {
        View itemContent = holder.findViewById(contentId);
        // INVISIBLE rather than GONE keeps the tile's space, so rows with fewer items keep the
        // same column layout; the listener is removed so the empty slot ignores taps.
        if (item == null) {
            itemContent.setVisibility(View.INVISIBLE);
            itemContent.setOnClickListener(null);
            return;
        }
        itemContent.setVisibility(View.VISIBLE);
        // The item id tag makes onClick treat this view as an item tile rather than the brand
        // area.
        itemContent.setTag(R.id.click_item_id, item.getId());
        itemContent.setOnClickListener(this);

        ImageView iv_item_img = holder.findViewById(imgId);
        GlideUtils.loadRound(iv_item_img.getContext(), iv_item_img, item.getImgUrl(),
                RoundedCornersTransformation.CornerType.ALL, Utils.dp2px_10);

        TextView tv_money_y = holder.findViewById(priceId);
        TextView tv_money_f = holder.findViewById(priceFId);
        // Both price TextViews are filled by Skin.refreshPrice from the item's sale prices at
        // index 0 and 1.
        Skin.refreshPrice(item.getSalePrices(0), item.getSalePrices(1), tv_money_y, tv_money_f);

        if (Jxg.getAppInitData().isCoupon() && item.getDiscountPrice() > 0) {
            holder.setViewShow(jPriceId);
            holder.setText(jPriceId, "券 " + Utils.toPrice(item.getDiscountPrice()) + " 元");
        } else {
            holder.setViewHide(jPriceId);
        }

        if (Jxg.getAppInitData().isSc() && item.getCommissionPrice() > 0) {
            holder.setViewShow(yPriceId);
            holder.setText(yPriceId, "享 " + Utils.toPrice(item.getCommissionPrice()) + " 收益");
        } else {
            holder.setViewHide(yPriceId);
        }

    }


    @Override
    public void onClick(View v) {
        // The item tag is checked first, and the method returns after handling it, so a view
        // carrying both tags opens the item, not the brand.
        Object itemId = v.getTag(R.id.click_item_id);
        if (itemId != null) {
            // The unboxing cast requires the tag to be a Long, matching the long id set in
            // handlerItemView.
            long id = (long) itemId;
            Jxg.clickAd((Activity) v.getContext(),
                    AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                    Jxg.createHandlerParamById(id, ShowLocationEnum.BRAND_LIST_PAGE));

            return;
        }
        Object brandId = v.getTag(R.id.click_brand_id);
        if (brandId != null) {
            Intent intent = new Intent(v.getContext(), BrandDetailActivity.class);
            // The extras use the keys that BrandDetailActivity reads; targetId is not set, so that
            // activity falls back to its default of 0.
            intent.putExtra("type", 1);
            intent.putExtra("targetKey", (String) brandId);
            v.getContext().startActivity(intent);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal handling of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

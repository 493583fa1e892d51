/*
 * Binds product Items with a non-zero video value into a card whose image has rounded top corners,
 * showing the price, title, coupon and commission blocks and the formatted sale count.
 * onViewCreated sizes the image from Skin's horizontal width and video height and attaches the
 * click listener. When neither the coupon nor the commission flag is on, it also hides the whole
 * coupon area once. convert fills per-item content on each bind.
 */
package com.talnera.jxg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ItemVideoAdapterView extends AdapterView<Item> {
    private View.OnClickListener listener;

    public ItemVideoAdapterView(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_video;
    }

    @Override
    public boolean isThisView(Item data, int position) {
        return data.getVideo() != 0;
    }

    @Override
    public void convert(ViewHolder holder, Item data, int position) {
        ImageView iv_item_img = holder.findViewById(R.id.iv_item_img);
        GlideUtils.loadRound(iv_item_img.getContext(), iv_item_img, data.getImgUrl(), RoundedCornersTransformation.CornerType.TOP, Utils.dp2px_10);
        // Same position tag as the vertical row, read back from ll_item by the click listener.
        holder.findViewById(R.id.ll_item).setTag(R.id.click_id, position);
        if (Jxg.getAppInitData().isCoupon() && data.getDiscountPrice() > 0) {
            holder.setText(R.id.tv_coupon_value, "¥" + Utils.toPrice(data.getDiscountPrice()));
            holder.setViewShow(R.id.ll_coupon);
        } else {
            holder.setViewHide(R.id.ll_coupon);
        }
        // Unlike the vertical row, the commission block also needs a positive amount, and it is
        // shown explicitly so a reused holder recovers from an earlier invisible state.
        if (Jxg.getAppInitData().isSc() && data.getCommissionPrice() > 0) {
            holder.setText(R.id.tv_enjoy_value, "¥" + Utils.toPrice(data.getCommissionPrice()));
            holder.setViewShow(R.id.ll_enjoy);
        } else {
            holder.setViewInVisible(R.id.ll_enjoy);
        }
        Skin.refreshPrice(data.getSalePrices(0), data.getSalePrices(1),
                holder.findViewById(R.id.tv_money_y), holder.findViewById(R.id.tv_money_f));
        holder.setText(R.id.tv_item_name, data.getTitle());
        holder.setText(R.id.tv_play, String.valueOf(data.getSaleCountFormat()));
    }

    @Override
    public void onViewCreated(View view) {
        view.findViewById(R.id.ll_item).setOnClickListener(listener);
        ImageView iv_item_img = view.findViewById(R.id.iv_item_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_item_img.getLayoutParams();
        layoutParams.width = Skin.item_horizontal_width;
        layoutParams.height = Skin.item_video_height;
        iv_item_img.setLayoutParams(layoutParams);
        // Both flags are app-wide, so checking them once per created view is enough; convert never
        // shows ll_coupon_root again.
        if (!Jxg.getAppInitData().isCoupon() && !Jxg.getAppInitData().isSc()) {
            view.findViewById(R.id.ll_coupon_root).setVisibility(View.GONE);
        }
    }
}

/*
 * Binds one product Item, for items whose topic is 0, into a row with an image whose left corners
 * are rounded, plus title, prices, sale count and optional coupon, commission and selling-point
 * blocks. onViewCreated sizes the image and the row once from Skin's vertical item dimensions and
 * attaches the shared click listener. convert then fills each bound item and tags the row with its
 * position so that listener can tell rows apart. The coupon and commission blocks depend both on
 * the item's amounts and on app-wide flags from Jxg.getAppInitData().
 */
package com.talnera.jxg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ItemVerticalAdapterView extends AdapterView<Item> {
    private View.OnClickListener listener;

    public ItemVerticalAdapterView(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_vertical;
    }

    @Override
    public boolean isThisView(Item data, int position) {
        return data.getTopic() == 0;
    }

    @Override
    public void convert(ViewHolder holder, Item data, int position) {
        // When Skin.setItemFormTypeText returns true for the source label, the title is prefixed
        // with spaces so its first line is pushed to the right; otherwise the plain title is used.
        // Both branches set the text, which matters because holders are reused across items.
        if (Skin.setItemFormTypeText(holder.findViewById(R.id.tv_item_src), data.getItemFromType())) {
            holder.setText(R.id.tv_item_name, "         " + data.getTitle());
        } else {
            holder.setText(R.id.tv_item_name, data.getTitle());
        }
        ImageView iv_item_img = holder.findViewById(R.id.iv_item_img);
        GlideUtils.loadRound(iv_item_img.getContext(), iv_item_img, data.getImgUrl(), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);
        // The row is the view the listener receives on click; storing the adapter position under
        // click_id lets the handler read back which item was tapped.
        holder.findViewById(R.id.ll_item).setTag(R.id.click_id, position);
        Skin.refreshPrice(data.getSalePrices(0), data.getSalePrices(1),
                holder.findViewById(R.id.tv_money_y), holder.findViewById(R.id.tv_money_f));
        holder.setText(R.id.tv_sale_count, "已抢" + data.getSaleCountFormat());
        //优惠卷
        if (Jxg.getAppInitData().isCoupon() && data.getDiscountPrice() > 0) {
            // The coupon block appears only when the app-wide coupon flag is on and the discount
            // is positive; every other case hides it, resetting a reused holder.
            holder.setText(R.id.tv_coupon_value, "¥" + Utils.toPrice(data.getDiscountPrice()));
            holder.setViewShow(R.id.ll_coupon);
        } else {
            holder.setViewHide(R.id.ll_coupon);
        }
        //享
        if (Jxg.getAppInitData().isSc()) {
            // With the commission flag off, the block is made invisible rather than hidden, unlike
            // the coupon block.
            holder.setText(R.id.tv_enjoy_value, "¥" + Utils.toPrice(data.getCommissionPrice()));
        } else {
            holder.setViewInVisible(R.id.ll_enjoy);
        }
        String sellingPoint = data.getSellingPoint();
        if (!StringUtils.isEmpty(sellingPoint)) {
            holder.setText(R.id.tv_sellpoint_1, sellingPoint);
            holder.setViewShow(R.id.tv_sellpoint_1);
        } else {
            holder.setViewHide(R.id.tv_sellpoint_1);
        }
        if (data.getYfx() == 1) {
            holder.setViewShow(R.id.tv_sellpoint_2);
        } else {
            holder.setViewHide(R.id.tv_sellpoint_2);
        }
    }

    @Override
    public void onViewCreated(View view) {
        View ll_item = view.findViewById(R.id.ll_item);
        if (listener != null) {
            ll_item.setOnClickListener(listener);
        }
        ImageView iv_item_img = view.findViewById(R.id.iv_item_img);
        // The cast requires the image's parent in the layout to be a LinearLayout; reassigning the
        // params requests a layout with the new size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_item_img.getLayoutParams();
        layoutParams.width = Skin.item_vertical_width;
        layoutParams.height = Skin.item_vertical_height;
        iv_item_img.setLayoutParams(layoutParams);
        // vlayout needs its own LayoutParams type, with the row height fixed
        // to the image height from Skin.
        ll_item.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, Skin.item_vertical_height));
    }
}

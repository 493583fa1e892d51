/*
 * Shows an Item as a horizontal card with an image, title, price, sales count, coupon and
 * commission boxes, and selling-point tags. The click listener given to the constructor is
 * attached to ll_item in onViewCreated. convert tags ll_item with the adapter position, so the
 * listener resolves the clicked item by position rather than by id. The coupon and commission
 * boxes depend on the app-wide flags from Jxg.getAppInitData: they are checked once at creation to
 * hide the whole row, and again on each bind for each box.
 */
package com.talnera.jxg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class ItemAdapterView extends AdapterView<Item> {


    /**
     * Supplied by the owner and shared by all rows; it receives ll_item clicks carrying the
     * position tag.
     */
    private View.OnClickListener listener;
    public ItemAdapterView(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, Item elem, int position) {

        // When Skin.setItemFormTypeText reports that it filled the source label, the title is
        // indented by a fixed run of spaces. Otherwise the title is shown as is.
        if(Skin.setItemFormTypeText(holder.findViewById(R.id.tv_item_src),elem.getItemFromType())){
            holder.setText(R.id.tv_item_name, "         " +elem.getTitle());
        }else{
            holder.setText(R.id.tv_item_name, elem.getTitle());
        }


        ImageView iv = holder.findViewById(R.id.iv_item_img);
        GlideUtils.loadRound(iv.getContext(),iv,elem.getImgUrl(), RoundedCornersTransformation.CornerType.TOP, Utils.dp2px_10);
        // The tag is the row position, an Integer, not an item id.
        holder.findViewById(R.id.ll_item).setTag(R.id.click_id, position);

        Skin.refreshPrice(elem.getSalePrices(0),elem.getSalePrices(1),
                holder.findViewById(R.id.tv_money_y),holder.findViewById(R.id.tv_money_f));

        holder.setText(R.id.tv_sale_count,"已抢" + elem.getSaleCountFormat());

        // The coupon box is hidden unless the flag is on and the discount is above zero.
        if (Jxg.getAppInitData().isCoupon()) {//是否启用优惠卷
            if(elem.getDiscountPrice()>0){
                holder.setText(R.id.tv_coupon_value,"¥" + Utils.toPrice(elem.getDiscountPrice()));
                holder.setViewShow(R.id.ll_coupon);
            }else{
                holder.setViewHide(R.id.ll_coupon);
            }
        }else {
            holder.setViewHide(R.id.ll_coupon);
        }

        if (Jxg.getAppInitData().isSc()) {//是否启用分享赚钱
            // The commission box uses setViewInVisible rather than setViewHide as the coupon box
            // does, in both the zero-commission and flag-off cases.
            if(elem.getCommissionPrice()>0){
                holder.setText(R.id.tv_enjoy_value,"¥" + Utils.toPrice(elem.getCommissionPrice()));
                holder.setViewShow(R.id.ll_enjoy);
            }else{
                holder.setViewInVisible(R.id.ll_enjoy);
            }
        }else {
            holder.setViewInVisible(R.id.ll_enjoy);
        }

        String sellingPoint = elem.getSellingPoint();
        // An empty selling point hides its tag.
        if(!StringUtils.isEmpty(sellingPoint)){
            holder.setText(R.id.tv_sellpoint_1,sellingPoint);
            holder.setViewShow(R.id.tv_sellpoint_1);
        }else{
            holder.setViewHide(R.id.tv_sellpoint_1);
        }
        // Only a value of exactly 1 shows the second tag; any other value hides it.
        if(elem.getYfx() == 1){
            holder.setViewShow(R.id.tv_sellpoint_2);
        }else{
            holder.setViewHide(R.id.tv_sellpoint_2);
        }
    }

    @Override
    public boolean isThisView(Item item, int position) {
        return true;
    }

    @Override
    public void onViewCreated(View view) {
        view.findViewById(R.id.ll_item).setOnClickListener(listener);
        ImageView iv = view.findViewById(R.id.iv_item_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The image takes the shared Skin.item_horizontal_width by item_horizontal_height size;
        // the cast requires a LinearLayout parent.
        layoutParams.width = Skin.item_horizontal_width;
        layoutParams.height = Skin.item_horizontal_height;
        iv.setLayoutParams(layoutParams);

        // When both features are off, the whole coupon and commission row is set GONE once, so the
        // toggles in convert have no visible effect.
        if (!Jxg.getAppInitData().isCoupon() && !Jxg.getAppInitData().isSc()) {
            view.findViewById(R.id.ll_coupon_enjoy).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_horizontal;
    }
}

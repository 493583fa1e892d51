/*
 * Shows an Item as a row in a ranking list. The constructor fixes a click listener and a
 * searchType. searchType only chooses the wording of the sales-count label. onViewCreated sizes
 * the image, gives the row a full-width fixed height through VirtualLayoutManager.LayoutParams,
 * and attaches the listener. convert binds the title, image, price, coupon and commission boxes,
 * and the position tag that the listener uses to find the item.
 */
package com.talnera.jxg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.enums.RankingTypeEnum;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ItemRankingAdapterView extends AdapterView<Item> {

    private View.OnClickListener listener;
    /**
     * Compared against codes from two enums, SearchItemEnum and RankingTypeEnum; the first match
     * in convert decides the label.
     */
    private int searchType;

    public ItemRankingAdapterView(View.OnClickListener listener,int searchType) {
        this.listener = listener;
        this.searchType = searchType;
    }

    @Override
    public void convert(ViewHolder holder, Item item, int position) {
        // If Skin.setItemFormTypeText fills the source label, the title is indented by a fixed run
        // of spaces.
        if(Skin.setItemFormTypeText(holder.findViewById(R.id.tv_item_src),item.getItemFromType())){
            holder.setText(R.id.tv_item_name, "         " +item.getTitle());
        }else{
            holder.setText(R.id.tv_item_name, item.getTitle());
        }
        ImageView ivImg = holder.findViewById(R.id.iv_item_img);
        GlideUtils.loadRound(ivImg.getContext(), ivImg ,item.getImgUrl(), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);
        // Stores the row position, an Integer, for the listener to map back to an item.
        holder.findViewById(R.id.ll_item).setTag(R.id.click_id,position);
        Skin.refreshPrice(item.getSalePrices(0), item.getSalePrices(1), holder.findViewById(R.id.tv_money_y), holder.findViewById(R.id.tv_money_f));
        // The coupon box shows only when the flag is on and the discount is above zero.
        if (Jxg.getAppInitData().isCoupon()) {//是否启用优惠卷
            if(item.getDiscountPrice()>0){
                holder.setText(R.id.tv_coupon_value, "¥" + Utils.toPrice(item.getDiscountPrice()));
                holder.setViewShow(R.id.ll_coupon);
            }else{
                holder.setViewHide(R.id.ll_coupon);
            }
        }else {
            holder.setViewHide(R.id.ll_coupon);
        }

        // The commission box uses setViewInVisible when there is no commission or the feature is
        // off.
        if (Jxg.getAppInitData().isSc()) {//是否启用分享赚钱
            if(item.getCommissionPrice()>0){
                holder.setText(R.id.tv_enjoy_value, "¥" + Utils.toPrice(item.getCommissionPrice()));
                holder.setViewShow(R.id.ll_enjoy);
            }else{
                holder.setViewInVisible(R.id.ll_enjoy);
            }
        }else {
            holder.setViewInVisible(R.id.ll_enjoy);
        }

        // The sale-ranking code is tested first, so if it ever equals RankingTypeEnum.DAY's code,
        // the two-hour label wins. Any other value gets the plain label.
        if(searchType == SearchItemEnum.APP_SEARCH_BY_SALE_RANKING.getType()){
            holder.setText(R.id.tv_sale_count, "2小时内已疯抢" + item.getSaleCountFormat());
        }else if(searchType == RankingTypeEnum.DAY.getType()){
            holder.setText(R.id.tv_sale_count, "今日已疯抢" + item.getSaleCountFormat());
        }else{
            holder.setText(R.id.tv_sale_count, "已疯抢" + item.getSaleCountFormat());
        }

    }

    @Override
    public boolean isThisView(Item item, int position) {
        return true;
    }

    @Override
    public void onViewCreated(View view) {
        View itemLayout = view.findViewById(R.id.ll_item);
        // With a null listener, no click handler is set on the row here.
        if(listener!=null){
            itemLayout.setOnClickListener(listener);
        }
        ImageView iv = view.findViewById(R.id.iv_item_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = Skin.item_vertical_width;
        layoutParams.height = Skin.item_vertical_height;
        iv.setLayoutParams(layoutParams);
        // Replaces ll_item's params so the row fills the width and is exactly as tall as its
        // image, Skin.item_vertical_height.
        VirtualLayoutManager.LayoutParams itemLayoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Skin.item_vertical_height);
        itemLayout.setLayoutParams(itemLayoutParams);

        // When both features are off, the row is made INVISIBLE rather than GONE, so it still
        // takes up its space.
        if (!Jxg.getAppInitData().isCoupon() && !Jxg.getAppInitData().isSc()) {
            view.findViewById(R.id.ll_coupon_enjoy).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_ranking;
    }
}

/*
 * Fills a three-column grid of Item cells through the DefaultListAdapter base. onViewCreate makes
 * each cell's image a square sized to a third of the screen width minus margins. convert binds the
 * image, price and an optional coupon badge, and it stores the item id as a tag on the cell root.
 * onClick reads that tag to open the item detail page via Jxg.clickAd.
 */
package com.talnera.jxg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.list.DefaultListAdapter;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GridItemAdapter extends DefaultListAdapter<Item> implements View.OnClickListener {

    public GridItemAdapter(Context context, List<Item> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, Item elem, int position) {

        // The key click_item_id is the one onClick reads; the value is the item's id, later cast
        // to long.
        holder.findViewById(R.id.rl_item).setTag(R.id.click_item_id,elem.getId());
        holder.setOnClickListener(R.id.rl_item, this);

        holder.setRoundImage(R.id.iv_img, elem.getImgUrl(), RoundedCornersTransformation.CornerType.ALL, Utils.dp2px_10);

        Skin.refreshPrice(elem.getSalePrices(0),elem.getSalePrices(1), holder.findViewById(R.id.tv_money_y),holder.findViewById(R.id.tv_money_f));

        // The badge shows only when the app-wide coupon flag is on and the discount is above zero.
        // Every other case explicitly hides it, so a reused cell does not keep an earlier badge.
        if(Jxg.getAppInitData().isCoupon()){
            if(elem.getDiscountPrice()>0){
                // The text is the coupon word, the price from Utils.toPrice, then the unit word.
                holder.setText(R.id.tv_coupon,"券" + Utils.toPrice(elem.getDiscountPrice()) + "元");
                holder.setViewShow(R.id.tv_coupon);
            }else{
                holder.setViewHide(R.id.tv_coupon);
            }
        }else {
            holder.setViewHide(R.id.tv_coupon);
        }

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.click_item_id);
        // A view without the tag, such as one not yet bound, produces no action.
        if(tag==null) return;
        long itemId = (long) tag;
        Jxg.clickAd((Activity)v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                Jxg.createHandlerParamById(itemId, ShowLocationEnum.ITEM_DETAIL_PAGE));
    }

    @Override
    protected void onViewCreate(View convertView, int position) {
        ImageView ivGoods = convertView.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivGoods.getLayoutParams();
        // Three cells share the screen width after four dp2px_10 gaps are removed. For example,
        // with a 1080 px screen and 30 px gaps: (1080 - 120) / 3 = 320 px square. Integer division
        // drops any remainder.
        lp.width = (ScreenUtils.getScreenWidth() - Utils.dp2px_10 * 4) / 3;
        lp.height = lp.width;
        ivGoods.setLayoutParams(lp);
    }

    @Override
    protected int getItemViewLayoutId(int position) {
        return R.layout.activity_item_detail_item_view;
    }


}

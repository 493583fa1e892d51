/*
 * Shows a feed entry with exactly three images: a large image A on the left, with B and C rounded
 * at the top-right and bottom-right corners. isThisView selects it by image count. convert binds
 * the author, texts, price and images on each bind, and it also resizes the three images, but only
 * the first time it sees each view. The bottom area carries the item id as a tag, which onClick
 * turns into an item detail page open through Jxg.clickAd. The click listener is attached both at
 * view creation and on every bind.
 */
package com.talnera.jxg.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.AccountData;
import com.talnera.jxg.response.entity.Flow;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ArticleAdapterViewImg3 extends AdapterView<Flow> implements View.OnClickListener {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_article_img3;
    }

    @Override
    public boolean isThisView(Flow item, int position) {
        // Only a count of exactly 3 matches; two-image entries use ArticleAdapterViewImg2.
        return item.getImgUrlCount()==3;
    }

    @Override
    public void convert(ViewHolder holder, Flow elem, int position) {
        //user
        AccountData userInfo = elem.getAccount();
        if(userInfo!=null){
            int headId = userInfo.getHeadImgResId();
            // A resource id of zero or below loads the avatar URL as a circle; a positive id is
            // mapped to a client drawable.
            if(headId<=0){
                holder.setCircleImage(R.id.iv_user_head,userInfo.getHeadImgUrl());
            }else{
                holder.setImage(R.id.iv_user_head,Jxg.serverResChangeClientRes.change(headId));
            }
            holder.setText(R.id.tv_user_name,userInfo.getShowName());
        }
        //bottom
        View bottom = holder.findViewById(R.id.ll_bottom_item);
        // Stored as the item id value, which onClick casts back to long.
        bottom.setTag(R.id.click_id , elem.getItemId());
        holder.setText(R.id.tv_content,elem.getSellpoint());
        holder.setText(R.id.tv_time,elem.getCreateTime());
        holder.setText(R.id.tv_item_name,elem.getTitle());
        Skin.refreshPrice(elem.getSalePrices(0),elem.getSalePrices(1),
                holder.findViewById(R.id.tv_money_y),holder.findViewById(R.id.tv_money_f));
        // layout params are only resized once per view; the tag marks views already done
        ImageView ivA = holder.findViewById(R.id.iv_a);
        if(ivA.getTag(R.id.reset_layout_params_id)==null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivA.getLayoutParams();
            // For example, if Skin.article_img12_width is 100 px, A becomes 200 px wide and 200 px
            // plus dp2px(4) tall, while B and C are each 100 px square.
            layoutParams.width = Skin.article_img12_width*2;
            layoutParams.height = Skin.article_img12_width*2 + SizeUtils.dp2px(4);
            // Only whether the tag is non-null is checked, so the stored value is just a marker.
            // It must be set before the next bind of this view to skip resizing.
            ivA.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
            ivA.setLayoutParams(layoutParams);
        }

        // A rounds only its left corners, so together with B and C the group has a rounded outline
        // with radius Utils.dp2px_10.
        GlideUtils.loadRound(ivA.getContext(),ivA,elem.getImgUrlArray(0), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);
        ImageView ivB = holder.findViewById(R.id.iv_b);
        if(ivB.getTag(R.id.reset_layout_params_id)==null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivB.getLayoutParams();
            layoutParams.width = Skin.article_img12_width;
            layoutParams.height = Skin.article_img12_width;
            ivB.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
            ivB.setLayoutParams(layoutParams);
        }
        holder.setRoundImage(R.id.iv_b,elem.getImgUrlArray(1), RoundedCornersTransformation.CornerType.TOP_RIGHT, Utils.dp2px_10);

        ImageView ivC = holder.findViewById(R.id.iv_c);
        if(ivC.getTag(R.id.reset_layout_params_id)==null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivC.getLayoutParams();
            layoutParams.width = Skin.article_img12_width;
            layoutParams.height = Skin.article_img12_width;
            ivC.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
            ivC.setLayoutParams(layoutParams);
        }
        holder.setRoundImage(R.id.iv_c,elem.getImgUrlArray(2), RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, Utils.dp2px_10);

        holder.setRoundImage(R.id.iv_item_zurl,elem.getMainImgUrl(), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);

        // Sets the same listener on every bind. onClick reacts only to ll_bottom_item, so other
        // views reaching it are ignored.
        holder.setOnClickListener(R.id.ll_bottom_item,this);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        view.findViewById(R.id.ll_bottom_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_bottom_item){
            // This is the item id set in convert on this same view.
            long itemId = (long) v.getTag(R.id.click_id);
            Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                    Jxg.createHandlerParamById(itemId, ShowLocationEnum.ITEM_DETAIL_PAGE));
        }
    }
}

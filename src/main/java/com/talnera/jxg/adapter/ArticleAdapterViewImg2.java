/*
 * Shows a feed entry that carries exactly two images as one list row. isThisView picks this layout
 * by image count. onViewCreated sizes both images and attaches this object as the bottom area's
 * click listener. convert fills in the author, texts, price and images on each bind and stores the
 * item id as a tag on the bottom area. onClick reads that tag back and opens the item detail page
 * through Jxg.clickAd, so a row must be bound before its click can resolve an id.
 */
package com.talnera.jxg.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.AccountData;
import com.talnera.jxg.response.entity.Flow;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ArticleAdapterViewImg2 extends AdapterView<Flow> implements View.OnClickListener {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_article_img2;
    }

    @Override
    public boolean isThisView(Flow item, int position) {
        // Only a count of exactly 2 matches; entries with three images go to
        // ArticleAdapterViewImg3 instead.
        return item.getImgUrlCount()==2;
    }

    @Override
    public void convert(ViewHolder holder, Flow elem, int position) {
        //user
        AccountData userInfo = elem.getAccount();
        // With no account, the head image and the name are not set in this bind.
        if(userInfo!=null){
            int headId = userInfo.getHeadImgResId();
            // A resource id of zero or below means there is no local avatar, so the URL is loaded
            // as a circle. A positive id is mapped through Jxg.serverResChangeClientRes to a
            // client drawable.
            if(headId<=0){
                holder.setCircleImage(R.id.iv_user_head,userInfo.getHeadImgUrl());
            }else{
                holder.setImage(R.id.iv_user_head,Jxg.serverResChangeClientRes.change(headId));
            }
            holder.setText(R.id.tv_user_name,userInfo.getShowName());
        }
        //bottom
        View bottom = holder.findViewById(R.id.ll_bottom_item);
        // onClick casts this tag to long, so it must stay the item id value returned by getItemId.
        bottom.setTag(R.id.click_id , elem.getItemId());
        holder.setText(R.id.tv_content,elem.getSellpoint());
        holder.setText(R.id.tv_time,elem.getCreateTime());
        holder.setText(R.id.tv_item_name,elem.getTitle());
        Skin.refreshPrice(elem.getSalePrices(0),elem.getSalePrices(1),
                holder.findViewById(R.id.tv_money_y),holder.findViewById(R.id.tv_money_f));
        ImageView ivA = holder.findViewById(R.id.iv_a);
        // The left image rounds only its left corners and the right image only its right corners,
        // both with radius Utils.dp2px_10, so the pair forms one rounded block.
        GlideUtils.loadRound(ivA.getContext(),ivA,elem.getImgUrlArray(0), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);

        ImageView ivB = holder.findViewById(R.id.iv_b);
        GlideUtils.loadRound(ivB.getContext(),ivB,elem.getImgUrlArray(1), RoundedCornersTransformation.CornerType.RIGHT, Utils.dp2px_10);

        holder.setRoundImage(R.id.iv_item_zurl,elem.getMainImgUrl(), RoundedCornersTransformation.CornerType.LEFT, Utils.dp2px_10);
    }

    @Override
    public void onViewCreated(View view) {
        view.findViewById(R.id.ll_bottom_item).setOnClickListener(this);

        ImageView ivA = view.findViewById(R.id.iv_a);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivA.getLayoutParams();
        // Width and height both take Skin.article_img2_width, making the two images equal squares.
        // The cast requires iv_a's parent to be a LinearLayout.
        layoutParams.width = Skin.article_img2_width;
        layoutParams.height = Skin.article_img2_width;
        ivA.setLayoutParams(layoutParams);

        ImageView ivB = view.findViewById(R.id.iv_b);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ivB.getLayoutParams();
        layoutParams2.width = Skin.article_img2_width;
        layoutParams2.height = Skin.article_img2_width;
        ivB.setLayoutParams(layoutParams2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_bottom_item){
            // This is the item id that convert stored on this view.
            long itemId = (long) v.getTag(R.id.click_id);
            Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                    Jxg.createHandlerParamById(itemId, ShowLocationEnum.ITEM_DETAIL_PAGE));
        }
    }
}

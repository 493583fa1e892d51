/*
 * Binds one brand row in a list: a logo, the brand name, up to three product tiles and up to three
 * promotion badges. Each badge shows only when the app's init data turns that feature on and the
 * value is positive. The adapter is the click listener for every tile and for the brand header,
 * and tells them apart by the view tags written during binding. Tile image sizes come from Skin
 * and are set once per created row view, before any binding.
 */
package com.talnera.jxg.ui.item.brand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * One instance serves every row and every click, so nothing per row lives in fields. Everything a
 * click needs is stored as a tag on the clicked view.
 */
public class MarketAdapterView extends AdapterView<Brand>implements View.OnClickListener{
    @Override
    public void convert(ViewHolder holder,Brand itemData, int position) {
        ImageView ivLogo=  holder.findViewById(R.id.iv_logo);
        ivLogo.setTag(R.id.position,position);
        // The logo's LoadImgTarget is created once per logo view and cached in its click_id tag. A
        // recycled row reuses the same target, and start receives the new URL and position; the
        // position tag is rewritten on every bind.
        Object object= ivLogo.getTag(R.id.click_id);
        LoadImgTarget targetTemp=null;
        if(object==null){
            targetTemp=new LoadImgTarget(ivLogo);
            ivLogo.setTag(R.id.click_id,targetTemp);
        }else{
            targetTemp= (LoadImgTarget) object;

        }
        targetTemp.start(itemData.getImgUrl(),position);

        holder.setText(R.id.tv_name,itemData.getName());

        // This brand-key tag is what onClick falls back to when the view carries no item id.
        View brand_container=holder.findViewById(R.id.rl_brand);
        brand_container.setTag(R.id.click_brand_id,itemData.getKey());
        brand_container.setOnClickListener(this);


        // The first tile reads index 0 unconditionally, so a brand is expected to carry at least
        // one item. With only one item, tiles two and three receive null and are hidden.
        List<Item> itemList=itemData.getItems();


        /**
         *
         *
         *
         * Item set
         */
        handlerItemView(holder,R.id.rl_item,R.id.iv_item_img,R.id.tv_money_y,R.id.tv_money_f,R.id.tv_j_price,R.id.tv_y_price,itemList.get(0));
        handlerItemView(holder,R.id.rl_item2,R.id.iv_item_img2,R.id.tv_money_y2,R.id.tv_money_f2,R.id.tv_j_price2,R.id.tv_y_price2,itemList.size()>1?itemList.get(1):null);
        handlerItemView(holder,R.id.rl_item3,R.id.iv_item_img3,R.id.tv_money_y3,R.id.tv_money_f3,R.id.tv_j_price3,R.id.tv_y_price3,itemList.size()>2?itemList.get(2):null);



        // The first two badges depend on isCoupon and the third on isSc. A zero or negative value
        // hides a badge even when its flag is on.
        if(Jxg.getAppInitData().isCoupon()&&itemData.getZhe()>0){
            holder.setViewShow(R.id.tv_sale_info_1);
            holder.setText(R.id.tv_sale_info_1,"最低"+Utils.toPrice(itemData.getZhe())+"折");
        }else{
            holder.setViewHide(R.id.tv_sale_info_1);
        }

        if(Jxg.getAppInitData().isCoupon()&&itemData.getDiscountPrice()>0){
            holder.setViewShow(R.id.tv_sale_info_2);
            holder.setText(R.id.tv_sale_info_2,"最高券"+Utils.toPrice(itemData.getDiscountPrice()));
        }else{
            holder.setViewHide(R.id.tv_sale_info_2);
        }



        if(Jxg.getAppInitData().isSc()&&itemData.getCommissionPrice()>0){
            holder.setViewShow(R.id.tv_sale_info_3);
            holder.setText(R.id.tv_sale_info_3,"最高享"+Utils.toPrice(itemData.getCommissionPrice())+"收益");
        }else{
            holder.setViewHide(R.id.tv_sale_info_3);
        }
    }

    /**
     * Fills one product tile from the six view ids passed in. A null item hides the tile with
     * INVISIBLE rather than GONE, so it keeps its space in the row.
     */
    private void handlerItemView(ViewHolder holder,int contentId,int img_id,int moneyWholeId,int moneyDecimalId,int couponId,int profitId, Item item) {
        View v=  holder.findViewById(contentId);

        if(item==null){
            v.setVisibility(View.INVISIBLE);
            // Removing the listener stops a hidden tile from reacting. Its old item-id tag stays,
            // but nothing reads it without a listener.
            v.setOnClickListener(null);
        }else{

            v.setVisibility(View.VISIBLE);
            v.setTag(R.id.click_item_id,item.getId());
            v.setOnClickListener(this);


            ImageView iv= holder.findViewById(img_id);
            GlideUtils.loadRound(iv.getContext(),iv,item.getImgUrl(),RoundedCornersTransformation.CornerType.ALL,Utils.dp2px_10);



            // The sale price is passed as two parts, getSalePrices(0) and getSalePrices(1), for
            // the whole-number and decimal text views.
            Skin.refreshPrice(item.getSalePrices(0),item.getSalePrices(1),holder.findViewById(moneyWholeId),holder.findViewById(moneyDecimalId));


            if(Jxg.getAppInitData().isCoupon()&&item.getDiscountPrice()>0){
                holder.setViewShow(couponId);
                holder.setText(couponId,"券 "+ Utils.toPrice(item.getDiscountPrice())+" 元");
            }else{
                holder.setViewHide(couponId);
            }


            if(Jxg.getAppInitData().isSc()&&item.getCommissionPrice()>0){
                holder.setViewShow(profitId);
                holder.setText(profitId,"享 "+Utils.toPrice(item.getCommissionPrice())+" 收益");
            }else{
                holder.setViewHide(profitId);
            }


        }




    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_market_item;
    }

    @Override
    public boolean isThisView(Brand itemData, int position) {
        return true;
    }


    /**
     * Runs once when a row view is inflated, so the Skin sizes apply to all three tiles before
     * convert binds any data.
     */
    @Override
    public void onViewCreated(View convertView) {
        refreshLayoutParams(convertView,R.id.rl_img,R.id.iv_item_img);
        refreshLayoutParams(convertView,R.id.rl_img2,R.id.iv_item_img2);
        refreshLayoutParams(convertView,R.id.rl_img3,R.id.iv_item_img3);
    }

    private void refreshLayoutParams(View convertView,int container_id, int img_id) {
        RelativeLayout rl_img=  convertView.findViewById(container_id);

        // These casts require the tile container to sit inside a LinearLayout and the image inside
        // a RelativeLayout in adapter_market_item; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) rl_img.getLayoutParams();
        lp.width= Skin.brand_item_width;
        // The container is 10dp taller than the image it holds. For example, an image height of
        // 200px on a screen where 10dp is 30px gives a 230px container.
        lp.height=Skin.brand_item_height+SizeUtils.dp2px(10);

        rl_img.setLayoutParams(lp);

        ImageView ivMg= convertView.findViewById(img_id);



        RelativeLayout.LayoutParams lpImg= (RelativeLayout.LayoutParams) ivMg.getLayoutParams();
        lpImg.width= Skin.brand_item_width;
        lpImg.height=Skin.brand_item_height;

        ivMg.setLayoutParams(lpImg);
    }



    @Override
    public void onClick(View v) {
        // Item tiles are checked first. A view tagged with an item id opens item detail through
        // Jxg.clickAd, with the brand list page as the show location.
        Object itemObject=v.getTag(R.id.click_item_id);

        if(itemObject!=null){
            long itemId=(long)itemObject;
            Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(), Jxg.createHandlerParamById(itemId, ShowLocationEnum.BRAND_LIST_PAGE));
        }else{
            // Only the brand header carries this tag, so a view with neither tag does nothing.
            Object brandKey=v.getTag(R.id.click_brand_id);

            if(brandKey!=null){
                // The brand detail screen is started with type 2 and the brand key as targetKey.
                Intent in=new Intent(v.getContext(), BrandDetailActivity.class);
                in.putExtra("type",2);
                in.putExtra("targetKey",(String)brandKey);
                v.getContext().startActivity(in);
            }
        }
    }




}

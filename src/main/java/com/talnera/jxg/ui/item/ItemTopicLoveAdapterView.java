/*
 * Binds an Item into the horizontal card layout. It forces the image to the shared Skin width and
 * height, then loads the picture with only the top corners rounded.
 */
package com.talnera.jxg.ui.item;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.util.Skin;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ItemTopicLoveAdapterView extends AdapterView<Item> {
    @Override
    public void convert(ViewHolder holder, Item entity, int position) {
        ImageView iv_item_img = holder.findViewById(R.id.iv_item_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_item_img.getLayoutParams();
        // Overwrites the layout's own size, so every card in a row gets the same dimensions from
        // Skin.
        layoutParams.width = Skin.item_horizontal_width;
        layoutParams.height = Skin.item_horizontal_height;

        // The tag uses reset_layout_params_id as both key and value, and it is set before the new
        // params are applied.
        iv_item_img.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
        iv_item_img.setLayoutParams(layoutParams);
        // Only the top corners get the Utils.dp2px_10 radius; the bottom corners stay square.
        GlideUtils.loadRound(iv_item_img.getContext(), iv_item_img, entity.getImgUrl(), RoundedCornersTransformation.CornerType.TOP, Utils.dp2px_10);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_horizontal;
    }

    @Override
    public boolean isThisView(Item entity, int position) {
        // Returning true for every position makes this the only view type for any Item list using
        // it.
        return true;
    }
}

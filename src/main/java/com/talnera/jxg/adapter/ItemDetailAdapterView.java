/*
 * Binds only the image of the horizontal item layout. convert sizes the image from Skin and loads
 * it with rounded top corners, and this view type is chosen for every Item.
 */
package com.talnera.jxg.adapter;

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

public class ItemDetailAdapterView extends AdapterView<Item> {



    @Override
    public void convert(ViewHolder holder, Item elem, int position) {

        ImageView imageView = holder.findViewById(R.id.iv_item_img);

        // Resizes on every bind to Skin.item_horizontal_width by item_horizontal_height, with no
        // check on the tag.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = Skin.item_horizontal_width;
        layoutParams.height = Skin.item_horizontal_height;
        imageView.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
        imageView.setLayoutParams(layoutParams);

        // Only the top corners are rounded, with radius Utils.dp2px_10.
        GlideUtils.loadRound(imageView.getContext(),imageView,elem.getImgUrl(), RoundedCornersTransformation.CornerType.TOP, Utils.dp2px_10);
    }

    @Override
    public boolean isThisView(Item item, int position) {
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_item_horizontal;
    }
}

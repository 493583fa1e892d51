/*
 * Shows an advert group's image as a full-width strip, 100 dp high, inside a vlayout section whose
 * layout helper is built from the passed skin.
 */
package com.talnera.jxg.adapter.advert;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.refresh.vlayout.SubAdapter;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.AdvertGroup;

public class AdvertImageAdapter extends SubAdapter {
    private AdvertGroup advertGroup;
    private AdvertImageSkin _skin;

    public AdvertImageAdapter(Context context, AdapterHelperSkin skin, AdvertGroup advertGroup) {
        super(context, LayoutHelperFactory.createSingleLayoutHelper(skin), R.layout.advert_adapter_image);
        this.advertGroup = advertGroup;
        _skin = new AdvertImageSkin();
        _skin.setImgHeight(SizeUtils.dp2px(100));
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        ImageView imageView = holder.findViewById(R.id.advert_iv);
        // Every position loads the group's own image URL, not a per-advert one.
        GlideUtils.load(context, imageView, advertGroup.getImgUrl(), 0, 0);
        // Layout params are set only on a view that has none, so the fixed height is applied on
        // the first bind and kept afterwards.
        if (imageView.getLayoutParams() == null) {
            imageView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, _skin.getImgHeight()));
        }
    }
}

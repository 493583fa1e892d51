/*
 * Lays out a grid of advert images whose equal width is computed once in the constructor from the
 * skin, so the columns roughly fill the row after paddings, margins and gaps.
 */
package com.talnera.jxg.adapter.advert;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.vlayout.MultipleDataSubAdapter;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Advert;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片网格
 */
public class ImageGridAdapter extends MultipleDataSubAdapter<Advert> {
    private GridHelperSkin skin;

    public ImageGridAdapter(Context context, @Nullable GridHelperSkin skin, List<Advert> datas) {
        super(context,LayoutHelperFactory.createGridLayoutHelper(skin), datas);
        this.skin = skin;
        // The horizontal space not available to images: both paddings, both margins and one gap
        // between each pair of columns.
        int widthCut = skin.getPaddingLeftPx() + skin.getPaddingRightPx() + skin.getMarginLeftPx() + skin.getMarginRightPx() + skin.getGridHGapPx() * (skin.getGridColNum() - 1);
        int totalWidth;
        if (skin.getWidth() == 0) {
            totalWidth = ScreenUtils.getScreenWidth();
        } else {
            totalWidth = skin.getWidthPx();
        }
        // For example, a 1080 px screen with no paddings or margins, 20 px gaps and 3 columns
        // gives (1080 - 40) / 3 = 346.67, stored as 346 px in imgWidth, which replaces the skin's
        // dp value.
        double itemWidth = (totalWidth - widthCut) / (double) skin.getGridColNum();
        this.skin.setImgWidth((int) itemWidth);
    }

    @Override
    protected void convert(ViewHolder holder, Advert data, int position) {
        ImageView imageView = holder.findViewById(R.id.iv_icon);
        // A positive imgStyle rounds all corners with that radius in dp; otherwise the image loads
        // without rounding.
        if (skin.getImgStyle() > 0) {
            GlideUtils.loadRound(context, imageView, data.getImgUrl(), RoundedCornersTransformation.CornerType.ALL, skin.getImgStylePx());
        } else {
            GlideUtils.load(context, imageView, data.getImgUrl(), 0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, int position) {
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
        // The width is read raw because the constructor stored pixels, while the height still goes
        // through dp conversion.
        layoutParams.width = skin.getImgWidth();
        layoutParams.height = skin.getImgHeightPx();
        iv_icon.setLayoutParams(layoutParams);
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return R.layout.v3_activity_main_channel_imgview;
    }
}

/*
 * Fills a grid section with one icon-and-title cell per advert. Styling comes from two sources:
 * the section-wide GridHelperSkin and each advert's own style JSON. refreshImgSize marks each
 * image view once it has been resized. So whichever size reaches a view first, the skin size in
 * onViewCreated or an advert's JSON size in convert, stays for the life of that view.
 */
package com.talnera.jxg.adapter.advert;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.vlayout.MultipleDataSubAdapter;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Advert;

import java.util.List;

import org.json.JSONObject;

/**
 * 图标+标题 广告
 */
public class IconTitleGridAdapter extends MultipleDataSubAdapter<Advert> {
    private GridHelperSkin skin;

    public IconTitleGridAdapter(Context context, @Nullable GridHelperSkin skin, List<Advert> datas) {
        super(context, LayoutHelperFactory.createGridLayoutHelper(skin), datas);
        this.skin = skin;
    }

    @Override
    public void onViewCreated(View view, int position) {
        if (skin.getImgWidth() != 0 && skin.getImgHeight() != 0) {
            refreshImgSize(view.findViewById(R.id.iv_icon), skin.getImgWidthPx(), skin.getImgHeightPx());
        }
    }

    private void refreshImgSize(ImageView imageView, int iconWidth, int iconHeight) {
        // The tag makes the resize one-shot per view, so a recycled view keeps the size set for an
        // earlier advert.
        if (imageView.getTag(R.id.reset_layout_params_id) != null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
    }

    @Override
    protected void convert(ViewHolder holder, Advert advert, int position) {
        ImageView iconImgView = holder.findViewById(R.id.iv_icon);
        GlideUtils.load(context, iconImgView, advert.getImgUrl(), 0, 0);

        TextView titleTv = holder.findViewById(R.id.tv_title);

        JSONObject jo = advert.getShowStyleParamsJson();
        if (jo != null) {
            // A missing textColor key yields null, which skips color parsing.
            String textColor = jo.optString("textColor", null);
            if (textColor != null) {
                // A string Color.parseColor cannot parse leaves the title's color as it is.
                try {
                    titleTv.setTextColor(Color.parseColor(textColor));
                } catch (IllegalArgumentException e) {
                }
            }

            int textSizeSp = jo.optInt("textSize", 0);
            if (textSizeSp != 0) {
                titleTv.setTextSize(textSizeSp);
            }

            // Image sizes from the JSON are in dp, and both must be non-zero to apply.
            int imgWidth = jo.optInt("imgWidth");
            int imgHeight = jo.optInt("imgHeight");
            if (imgWidth != 0 && imgHeight != 0) {
                refreshImgSize(iconImgView, SizeUtils.dp2px(imgWidth), SizeUtils.dp2px(imgHeight));
            }

        } else if (skin.getTextColor() != 0) {
            // The skin's color is used only when the advert has no style JSON at all.
            titleTv.setTextColor(skin.getTextColor());
        }
        // This runs after the JSON branch, so a non-zero skin text size wins: with a JSON textSize
        // of 14 and a skin size of 12, the title ends at 12 sp.
        if (skin.getTextSize() != 0) {
            titleTv.setTextSize(skin.getTextSize());
        }
        titleTv.setText(advert.getTitle());
    }

    @Override
    protected int getItemViewLayoutId(int viewType) {
        return R.layout.widget_advert_grid_item_btn;
    }
}

/*
 * Builds a horizontal strip of flash-sale items from an advert group. initAdvert inflates the
 * container, applies the style parsed from the group's JSON and adds one fixed-width cell per
 * item. addTo then places the built view into a parent LinearLayout with the style's outer
 * margins. The "see all" label and every cell share the same onClick, which tells them apart by
 * view id and by the index stored as a tag. addTo and onClick read the fields that initAdvert
 * sets, so initAdvert must run first.
 */
package com.talnera.jxg.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.advert.GridHelperSkin;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.SeckillItem;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Jxg;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SeckillWidget implements View.OnClickListener {
    /**
     * Kept so onClick can map a cell's stored index back to its item, since positions here match
     * the tags set in initAdvert.
     */
    private List<SeckillItem> seckillItems;
    private View view;
    private Context context;
    /**
     * Style parsed in initAdvert and read again by addTo for the outer margins.
     */
    private GridHelperSkin skin;

    public void initAdvert(Context context, AdvertGroup group, List<SeckillItem> seckillItems) {
        this.context = context;
        this.seckillItems = seckillItems;
        this.view = View.inflate(context, R.layout.v3_activity_main_seckill, null);
        view.findViewById(R.id.tv_seckill_all).setOnClickListener(this);
        this.skin = JsonUtils.fromJson(group.getShowStyleParams(), GridHelperSkin.class);
        // The server-side background resource id is mapped to a client resource before
        // configViewBg uses it.
        skin.setBgResId(Jxg.serverResChangeClientRes.change(skin.getBgResId()));
        LayoutHelperFactory.configViewBg(view, skin);
        // Vertical padding goes on the whole view but horizontal padding only on the title row,
        // because the item row gets its side spacing from the margins of its first and last cells.
        view.setPadding(0, skin.getPaddingTopPx(), 0, skin.getPaddingBottomPx());
        view.findViewById(R.id.rl_seckill_title)
                .setPadding(skin.getPaddingLeftPx(), 0, skin.getPaddingRightPx(), 0);

        LinearLayout rootLayout = view.findViewById(R.id.ll_seckill_layout);
        for (int i = 0; i < seckillItems.size(); i++) {
            SeckillItem seckillItem = seckillItems.get(i);

            View widgetView = View.inflate(context, R.layout.v3_activity_main_seckill_widget, null);
            // The loop index is stored as a tag so onClick can find the item, and a clicked view
            // without this tag is ignored there.
            widgetView.setTag(R.id.click_item_id, i);
            widgetView.setOnClickListener(this);
            ImageView imageView = widgetView.findViewById(R.id.iv_item);
            // A positive image style rounds only the top corners, using the style's pixel radius;
            // otherwise the image loads without rounding.
            if (skin.getImgStyle() > 0) {
                GlideUtils.loadRound(context, imageView, seckillItem.getImgUrl(),
                        RoundedCornersTransformation.CornerType.TOP, skin.getImgStylePx());
            } else {
                GlideUtils.load(context, imageView, seckillItem.getImgUrl(), 0, 0);
            }
            rootLayout.addView(widgetView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each neighbour takes half the horizontal gap, so two adjacent cells end up a full
            // gap apart; a 20px gap gives 10px on each side. Only the outer edges use the side
            // padding, and a single item gets both paddings.
            if (i == 0) {
                params.setMargins(skin.getPaddingLeftPx(), 0, seckillItems.size() == 1 ? skin.getPaddingRightPx() : skin.getGridHGapPx() / 2, 0);
            } else if (i == seckillItems.size() - 1) {
                params.setMargins(skin.getGridHGapPx() / 2, 0, skin.getPaddingRightPx(), 0);
            } else {
                params.setMargins(skin.getGridHGapPx() / 2, 0, skin.getGridHGapPx() / 2, 0);
            }
            widgetView.setLayoutParams(params);
        }
    }

    public void addTo(View addView) {
        // Any parent other than a LinearLayout is skipped without error, and the view is left
        // unattached.
        if (addView instanceof LinearLayout) {
            LinearLayout parentLayout = (LinearLayout) addView;
            parentLayout.addView(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(skin.getMarginLeftPx(), skin.getMarginTopPx(), skin.getMarginRightPx(), skin.getMarginBottomPx());
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_seckill_all) {
            // The header click casts the stored context to Activity, while cell clicks use the
            // clicked view's own context.
            Jxg.clickAd((Activity) context, AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEMS.getType(),
                    "{title:\"限时抢券\",searchType:36,adapterType:1}");
        } else {
            Object o = v.getTag(R.id.click_item_id);
            if (o == null) {
                return;
            }
            // The tag is the Integer set in initAdvert, read back through its text form.
            int position = Integer.parseInt(o.toString());

            SeckillItem seckillItem = seckillItems.get(position);
            Jxg.clickAd((Activity) v.getContext(), AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
                    Jxg.createHandlerParamById(seckillItem.getId(), ShowLocationEnum.SECKILL_PAGE));
        }
    }
}

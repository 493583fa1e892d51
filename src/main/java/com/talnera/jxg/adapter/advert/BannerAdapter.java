/*
 * Builds an auto-playing banner section from an advert group. create picks a skin: either the
 * defaults or one parsed from the group's JSON style string. onViewCreated builds one page per
 * advert, taking size, insets and corner radius from that skin; convert does nothing because every
 * page is built when the view is created. A page tap looks up the advert at that position and
 * hands its handler type and parameters to Jxg.clickAd.
 */
package com.talnera.jxg.adapter.advert;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.vlayout.SubAdapter;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.anfinal.widget.other.BannerLayout;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerAdapter extends SubAdapter {
    private List<Advert> datas;
    private BannerLayout bannerLayout;
    private BannerAdapterSkin skin;

    public static BannerAdapter create(Context context, AdvertGroup advertGroup) {
        BannerAdapterSkin skin = new BannerAdapterSkin();
        skin.setHeight(160);
        skin.setImgHeight(130);
        // imgStyle is the corner radius in dp; getImgStylePx converts it to pixels.
        skin.setImgStyle(10);
        skin.setPaddingTop(7).setPaddingRight(7).setPaddingBottom(7).setPaddingLeft(7);

        BannerAdapterSkin _skin = null;

        String showStyleParams = advertGroup.getShowStyleParams();
        // A JSON parse failure is swallowed and leaves the defaults; a successful parse replaces
        // the default skin entirely rather than merging with it.
        if (!StringUtils.isEmpty(showStyleParams)) {
            try {
                _skin = JsonUtils.fromJson(showStyleParams, BannerAdapterSkin.class);
            } catch (Exception e) {
            }

        }
        if (_skin != null) {
            // A non-zero background id from the server is mapped to a local resource id before
            // use; 0 is left as it is.
            if (_skin.getBgResId() != 0) {
                _skin.setBgResId(Jxg.serverResChangeClientRes.change(_skin.getBgResId()));
            }
            skin = _skin;
        }
        return new BannerAdapter(context, skin, advertGroup.getAdverts());
    }

    /**
     * onViewCreated dereferences skin; create always passes a non-null one.
     */
    public BannerAdapter(Context context, @Nullable BannerAdapterSkin skin, List<Advert> datas) {
        super(context, new SingleLayoutHelper(), R.layout.eeui_banner);
        this.datas = datas;
        this.skin = skin;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
    }

    @Override
    public void onViewCreated(View view) {
        // Applies the skin's background to this section's layout helper, which must be a
        // BaseLayoutHelper for the cast to hold.
        LayoutHelperFactory.configBaseLayoutHelperBg((BaseLayoutHelper) onCreateLayoutHelper(), skin);

        bannerLayout = view.findViewById(R.id.v_banner);
        // The height comes from skin.getHeight() in dp, 160 by default.
        bannerLayout.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(skin.getHeight())));
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Advert advert = datas.get(position);
                // The context is cast to Activity, so this adapter must be created with an
                // Activity context.
                Jxg.clickAd((Activity) context, advert.getHandlerType(), advert.getHandlerTypeParams());
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });
        List<View> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            Advert advert = datas.get(i);

            RelativeLayout relativeLayout = new RelativeLayout(context);
            // The bottom inset is the wrapper's padding, while the other three are margins on the
            // image; with the defaults each side gets 7 dp converted to pixels.
            relativeLayout.setPadding(0, 0, 0, skin.getPaddingBottomPx());
            ImageView imageView = new ImageView(context);
            relativeLayout.addView(imageView);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.setMargins( skin.getPaddingLeftPx(), skin.getPaddingTopPx(),  skin.getPaddingRightPx(), 0);
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(mLayoutParams);
            GlideUtils.loadRound(context, imageView, advert.getImgUrl(), RoundedCornersTransformation.CornerType.ALL, skin.getImgStylePx());
            list.add(relativeLayout);
        }
        // The views are handed over before auto-play starts, and the layout is notified to rebuild
        // its pages.
        bannerLayout.setViews(list);
        bannerLayout.setAutoPlay(true);
        bannerLayout.notifyDataSetChanged();
    }
}

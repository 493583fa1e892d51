/*
 * Builds an auto-playing image banner from an advert group. initAdvert inflates the layout, parses
 * the style JSON into a skin and applies its background. It then adds one rounded-image page per
 * advert to the BannerLayout. addTo and addToAdapter both read view and skin, so initAdvert must
 * run first. Tapping a page passes that advert's handler type and params to Jxg.clickAd.
 */
package com.talnera.jxg.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.vlayout.SingleAdapter;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.widget.other.BannerLayout;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.advert.BannerAdapterSkin;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerWidget {
	private Context context;
	private View view;
	private BannerLayout bannerLayout;
	private List<Advert> datas;
	private BannerAdapterSkin skin;
	
	public void initAdvert(final Context context, AdvertGroup advertGroup) {
		this.context = context;
		this.datas = advertGroup.getAdverts();
		this.view = View.inflate(context, R.layout.eeui_banner, null);
		
		// The parsed skin is used without a null check, so the style params must parse into a
		// skin.
		skin = JsonUtils.fromJson(advertGroup.getShowStyleParams(), BannerAdapterSkin.class);
		// The resource id is mapped even when it is zero, unlike in createAdvertGridAdapter, which
		// skips zero.
		skin.setBgResId(Jxg.serverResChangeClientRes.change(skin.getBgResId()));
		LayoutHelperFactory.configViewBg(view, skin);

		bannerLayout = view.findViewById(R.id.v_banner);
		bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position indexes datas directly, which works because pages are built one per
				// advert in list order. The context is cast to Activity, so initAdvert needs an
				// Activity context.
				Advert ad = datas.get(position);
				Jxg.clickAd((Activity)context, ad.getHandlerType(), ad.getHandlerTypeParams());
			}

			@Override
			public void onLongItemClick(int position) {
			}
		});

		List<View> views = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			Advert advert = datas.get(i);
			
			RelativeLayout layout = new RelativeLayout(this.context);
			ImageView img = new ImageView(this.context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(img);
			
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The skin's padding becomes the image's margins inside each page. The bottom margin
			// is fixed at 24 dp instead of using the skin's bottom padding.
			layoutParam.setMargins(skin.getPaddingLeftPx(), skin.getPaddingTopPx(), skin.getPaddingRightPx(), SizeUtils.dp2px(24.0f));
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			img.setLayoutParams(layoutParam);
			
			// Corners are rounded on all sides using the radius from getImgStylePx.
			GlideUtils.loadRound(context, img, advert.getImgUrl(), RoundedCornersTransformation.CornerType.ALL, skin.getImgStylePx());
			views.add(layout);
		}
		
		// Pages are installed and autoplay is enabled before the refresh, so the banner shows the
		// new pages.
		bannerLayout.setViews(views);
		bannerLayout.setAutoPlay(true);
		bannerLayout.notifyDataSetChanged();
	}
	
	public void addTo(View container) {
		// Only LinearLayout containers are handled; any other container is silently ignored.
		if(container instanceof LinearLayout) {
			((LinearLayout) container).addView(view);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The constructor values are overwritten: width is forced to the screen width
			// and height comes from the skin.
			lp.width = ScreenUtils.getScreenWidth();
			lp.height = this.skin.getHeightPx();
			view.setLayoutParams(lp);
		}
	}
	
	public DelegateAdapter.Adapter addToAdapter() {
		return new SingleAdapter(LayoutHelperFactory.createSingleLayoutHelper(skin), view);
	}
	
	public View getWidgetView() {
		return this.view;
	}
}

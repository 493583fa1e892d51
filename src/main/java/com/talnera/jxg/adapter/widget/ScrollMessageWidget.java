/*
 * Builds a ViewFlipper holding one text line per advert title, styled by the group's skin.
 * initAdvert inflates the layout, parses the style JSON and applies the background and padding. It
 * then adds a child view for each advert. addTo puts the view into a LinearLayout with the skin's
 * margins and depends on initAdvert having run. No click handling is attached.
 */
package com.talnera.jxg.adapter.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.util.Jxg;

import java.util.List;

/**
 * 滚动文字
 */
public class ScrollMessageWidget {
	private Context context;
	private View view;
	private List<Advert> datas;
	private AdapterHelperSkin skin;
	
	public void initAdvert(final Context context, AdvertGroup advertGroup) {
		this.context = context;
		this.datas = advertGroup.getAdverts();
		this.view = View.inflate(context, R.layout.v3_activity_main_scroll_message, null);
		
		// The skin is used unchecked, and its resource id is mapped even when zero.
		this.skin = JsonUtils.fromJson(advertGroup.getShowStyleParams(), AdapterHelperSkin.class);
		skin.setBgResId(Jxg.serverResChangeClientRes.change(skin.getBgResId()));
		LayoutHelperFactory.configViewBg(view, skin);
		view.setPadding(skin.getPaddingLeftPx(), skin.getPaddingTopPx(), skin.getPaddingRightPx(), skin.getPaddingBottomPx());//设置padding

		ViewFlipper viewFlipper = view.findViewById(R.id.flipper);
		// Children are added in list order, one per advert; an empty list leaves the flipper
		// empty.
		for (int i = 0; i < datas.size(); i++) {
			Advert advert = datas.get(i);
			View toView = View.inflate(context, R.layout.v3_activity_main_scroll_message_widget, null);
			((TextView)toView.findViewById(R.id.tv_msg)).setText(advert.getTitle());

			viewFlipper.addView(toView);
		}
	}

	public void addTo(View container) {
		// Only LinearLayout containers get the view; others are ignored.
		if(container instanceof LinearLayout) {
			((LinearLayout) container).addView(view);

			//跨全部
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(skin.getMarginLeftPx(), skin.getMarginTopPx(), skin.getMarginRightPx(), skin.getMarginBottomPx());
			view.setLayoutParams(lp);
		}
	}

	public View getWidgetView() {
		return this.view;
	}
}

/*
 * Shows an advert group as a non-scrolling grid inside a LinearLayout. initAdvert parses the style
 * JSON into a GridHelperSkin and sets the background. It then registers either an icon-and-title
 * or an image-only cell and copies padding, column count and spacing from the skin. A tap opens
 * the advert through Jxg.clickAd. addTo adds the grid with the skin's margins and depends on
 * initAdvert having run.
 */
package com.talnera.jxg.adapter.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talnera.anfinal.refresh.list.MultipViewListAdapter;
import com.talnera.anfinal.refresh.list.NoScrollGridView;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.jxg.adapter.advert.GridHelperSkin;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.util.Jxg;

import java.util.List;

public class GridWidget {
	private Context context;
	private View view;
	private List<Advert> datas;
	private GridHelperSkin skin;
	
	public void initAdvert(final Context context, AdvertGroup advertGroup, boolean iconTitle) {
		this.context = context;
		this.datas = advertGroup.getAdverts();

		// There is no null check, so the style params must parse, and the resource id is mapped
		// even when zero.
		skin = JsonUtils.fromJson(advertGroup.getShowStyleParams(), GridHelperSkin.class);
		skin.setBgResId(Jxg.serverResChangeClientRes.change(skin.getBgResId()));
		
		NoScrollGridView gridView = new NoScrollGridView(context);
		view = gridView;
		
		LayoutHelperFactory.configViewBg(view, skin);//背景处理
		
		@SuppressWarnings("unchecked")
		MultipViewListAdapter<Advert> gridAdapter = new MultipViewListAdapter<>(context, datas);
		if(iconTitle) {
			// Only one cell type is registered, and its isThisView returns true, so it renders
			// every advert.
			gridAdapter.addAdapterItemView(new IconTitleGridView(skin));
		}else {
			gridAdapter.addAdapterItemView(new ImageGridView(skin));
		}
		
		gridView.setPadding(skin.getPaddingLeftPx(), skin.getPaddingTopPx(), skin.getPaddingRightPx(), skin.getPaddingBottomPx());//设置padding
		gridView.setNumColumns(skin.getGridColNum());
		gridView.setHorizontalSpacing(skin.getGridHGapPx());
		gridView.setVerticalSpacing(skin.getGridVGapPx());
		
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into datas, the same list given to the adapter. The
				// context must be an Activity for the cast.
				Advert ad = datas.get(position);
				Jxg.clickAd((Activity)context, ad.getHandlerType(), ad.getHandlerTypeParams());
			}
		});
	}
	
	public void addTo(View container) {
		// Containers that are not a LinearLayout are ignored, and the grid is not added.
		if(container instanceof LinearLayout) {
			((LinearLayout) container).addView(view);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(skin.getMarginLeftPx(), skin.getMarginTopPx(), skin.getMarginRightPx(), skin.getMarginBottomPx());
			view.setLayoutParams(params);
		}
	}
	
	public View getWidgetView() {
		return this.view;
	}
}

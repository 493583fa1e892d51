/*
 * Turns advert skin settings into vlayout LayoutHelpers and view backgrounds. Each create* method
 * builds a helper and returns it bare when the skin is null. Otherwise it copies the pixel sizes
 * and calls configBaseLayoutHelper, which applies margin, padding and then a background. For
 * backgrounds, a non-blank URL beats a non-zero resource id, which beats a non-empty color string.
 * createAdvertGridAdapter parses a group's style JSON into a GridHelperSkin, or uses a five-column
 * default, and picks the grid adapter by the group's show style.
 */
package com.talnera.jxg.adapter.advert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.FixLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.refresh.vlayout.VLayoutBindListener;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.util.Jxg;

public class LayoutHelperFactory {

	/**
	 * Every create* method with a non-null skin ends here. Margin and padding go in as pixel
	 * values from the skin's Px getters, and the background comes after them.
	 */
	private static void configBaseLayoutHelper(BaseLayoutHelper layout, AdapterHelperSkin attachSkin) {
		layout.setMargin(attachSkin.getMarginLeftPx(), attachSkin.getMarginTopPx(), attachSkin.getMarginRightPx(), attachSkin.getMarginBottomPx());
		layout.setPadding(attachSkin.getPaddingLeftPx(), attachSkin.getPaddingTopPx(), attachSkin.getPaddingRightPx(), attachSkin.getPaddingBottomPx());
		
		//背景处理
		configBaseLayoutHelperBg(layout, attachSkin);
	}
	
	/**
	 * Only one background source is applied. With a URL of "  " and a non-zero resource id, the
	 * URL fails the trim check, so the resource id is used.
	 */
	public static void configBaseLayoutHelperBg(BaseLayoutHelper layout, AdapterHelperSkin attachSkin) {
		if(attachSkin.getBgUrl() != null && attachSkin.getBgUrl().trim().length() > 0) {
			// The URL background is set through a layout-view helper that is built around
			// VLayoutBindListener, with the URL passed to it.
			layout.setLayoutViewHelper(new BaseLayoutHelper.DefaultLayoutViewHelper(new VLayoutBindListener(attachSkin.getBgUrl()), null));
		}else if(attachSkin.getBgResId() != 0) {
			// The lambda sets the resource each time vlayout binds the layout view, not once here.
			layout.setLayoutViewBindListener((layoutView, helper) -> layoutView.setBackgroundResource(attachSkin.getBgResId()));
		}else if(!StringUtils.isEmpty(attachSkin.getBgColor())) {
			// An unparseable color string leaves the background unset, as in configViewBg.
			try {
				layout.setBgColor(Color.parseColor(attachSkin.getBgColor()));
			} catch (IllegalArgumentException e) {
			}
		}
	}
	
	public static void configViewBg(final View view, AdapterHelperSkin attachSkin) {
		configViewBg(view, attachSkin.getBgColor(), attachSkin.getBgResId(), attachSkin.getBgUrl());
	}
	
	/**
	 * Uses the same precedence as configBaseLayoutHelperBg, but on a plain view. A URL is loaded
	 * asynchronously through Glide and the drawable is set once it is ready. Any exception, such
	 * as from an unparseable color, is printed and swallowed, so the background stays as it was.
	 */
	public static void configViewBg(final View view, String bgColor, int bgResId, String bgUrl) {
		try {
			if(bgUrl != null && bgUrl.trim().length() > 0) {
				GlideUtils.loadDrawable(view.getContext(), bgUrl, new CustomTarget<Drawable>() {
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						view.setBackground(resource);
					}
					// Nothing happens when Glide clears the load, so the last drawable set stays
					// as the background.
					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
					}
				});
			}else if(bgResId != 0) {
				view.setBackgroundResource(bgResId);
			}else if(!StringUtils.isEmpty(bgColor)) {
				view.setBackgroundColor(Color.parseColor(bgColor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//线样式
	public static LayoutHelper createLinearLayoutHelper(LinearHelperSkin attachSkin) {
		LinearLayoutHelper layout = new LinearLayoutHelper();
		if (attachSkin == null) {
			return layout;
		}
		
		//基础配置
		layout.setDividerHeight(attachSkin.getDividerHeightPx());
		configBaseLayoutHelper(layout, attachSkin);
		return layout;
	}

	//网格样式
	public static LayoutHelper createGridLayoutHelper(GridHelperSkin attachSkin) {
		// A null skin gives 5 columns with auto-expand off and no gaps, margin, padding or
		// background.
		GridLayoutHelper layout = new GridLayoutHelper(attachSkin == null ? 5 : attachSkin.getGridColNum());
		if(attachSkin == null) {
			layout.setAutoExpand(false);
		}else {
			layout.setAutoExpand(attachSkin.isAutoExpand());
			layout.setVGap(attachSkin.getGridVGapPx());
			layout.setHGap(attachSkin.getGridHGapPx());
			
			configBaseLayoutHelper(layout, attachSkin);
		}
		return layout;
	}

	//流水瀑布样式
	public static LayoutHelper createStaggeredGridLayoutHelper(StaggeredGridHelperSkin attachSkin) {
		StaggeredGridLayoutHelper layout = new StaggeredGridLayoutHelper();
		// With no skin, the defaults are 2 lanes and Utils.dp2px_10 for both gaps, with no margin,
		// padding or background.
		if(attachSkin == null) {
			layout.setLane(2);
			layout.setVGap(Utils.dp2px_10);
			layout.setHGap(Utils.dp2px_10);
		}else {
			layout.setLane(attachSkin.getGridColNum());
			layout.setVGap(attachSkin.getGridVGapPx());
			layout.setHGap(attachSkin.getGridHGapPx());
			
			configBaseLayoutHelper(layout, attachSkin);
		}
		return layout;
	}

	//单item样式
	public static LayoutHelper createSingleLayoutHelper(AdapterHelperSkin attachSkin) {
		SingleLayoutHelper layout = new SingleLayoutHelper();
		if (attachSkin == null) {
			return layout;
		}
		
		//基础配置
		configBaseLayoutHelper(layout, attachSkin);
		return layout;
	}

	//置顶悬浮样式
	public static LayoutHelper createStickyLayoutHelper(AdapterHelperSkin attachSkin) {
		StickyLayoutHelper layout = new StickyLayoutHelper();
		// Sticky-at-start is set before the null check, so even the bare helper sticks to the
		// start.
		layout.setStickyStart(true);
		if (attachSkin == null) {
			return layout;
		}
		
		//基础配置
		configBaseLayoutHelper(layout, attachSkin);
		return layout;
	}

	//固定布局样式
	public static LayoutHelper createFixLayoutHelper(AdapterHelperSkin attachSkin) {
		FixLayoutHelper layout = new FixLayoutHelper(0, 0);
		if (attachSkin == null) {
			return layout;
		}
		
		//基础配置
		configBaseLayoutHelper(layout, attachSkin);
		return layout;
	}
	
	/**
	 * Starts from a default of 5 columns with padding 10 on every side. A parsed skin replaces
	 * this default completely rather than merging into it, and a parse failure is swallowed so the
	 * default is kept. Returns null for any show style other than ICON_GRID or IMAGE_GRID, so
	 * callers must handle null.
	 */
	public static DelegateAdapter.Adapter createAdvertGridAdapter(Context context, AdvertGroup advertGroup) {
		GridHelperSkin gridSkin = new GridHelperSkin();
		gridSkin.setGridColNum(5);
		gridSkin.setPaddingTop(10).setPaddingRight(10).setPaddingBottom(10).setPaddingLeft(10);
		
		GridHelperSkin helperSkin = null;
		String showParams = advertGroup.getShowStyleParams();
		if (!StringUtils.isEmpty(showParams)) {
			try {
				helperSkin = JsonUtils.fromJson(showParams, GridHelperSkin.class);
			} catch (Exception e) {
			}
		}
		
		if(helperSkin != null) {
			gridSkin = helperSkin;
			// A zero id is left alone, so only a real server id is mapped to a client resource
			// through Jxg.serverResChangeClientRes.
			if(gridSkin.getBgResId() != 0) {
				gridSkin.setBgResId(Jxg.serverResChangeClientRes.change(gridSkin.getBgResId()));
			}
		}
		
		if(advertGroup.getShowStyle() == ShowStyleEnum.ICON_GRID.getType()) {
			return new IconTitleGridAdapter(context, gridSkin, advertGroup.getAdverts());
		}else if(advertGroup.getShowStyle() == ShowStyleEnum.IMAGE_GRID.getType()) {
			return new ImageGridAdapter(context, gridSkin, advertGroup.getAdverts());
		}
		
		return null;
	}
}

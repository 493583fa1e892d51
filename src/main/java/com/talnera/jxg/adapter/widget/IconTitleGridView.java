/*
 * Binds one advert to a grid cell with an icon and a title. An advert's own style JSON takes
 * precedence and can set the title color, text size and icon size. Without it, the skin's text
 * color is used. The skin's text size is applied after either branch, so a non-zero skin size
 * overrides the advert's.
 */
package com.talnera.jxg.adapter.widget;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.advert.GridHelperSkin;
import com.talnera.jxg.response.entity.Advert;

import org.json.JSONObject;

public class IconTitleGridView extends AdapterView<Advert> {
	private GridHelperSkin skin;

	public IconTitleGridView(GridHelperSkin skin) {
		this.skin = skin;
	}

	/**
	 * Resizes a given ImageView only once: the tag marks it as done, so later calls, as when a
	 * cell is reused, return early and keep the first size. It needs the image's layout params to
	 * be LinearLayout.LayoutParams.
	 */
	private void refreshImgSize(ImageView img, int iconWidth, int iconHeight) {
		if(img.getTag(R.id.reset_layout_params_id) != null) {
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
		params.width = iconWidth;
		params.height = iconHeight;
		img.setLayoutParams(params);
		img.setTag(R.id.reset_layout_params_id, R.id.reset_layout_params_id);
	}
	
	@Override
	public void convert(ViewHolder holder, Advert t, int position) {
		ImageView img = holder.findViewById(R.id.iv_icon);
		GlideUtils.load(holder.getRootView().getContext(), img, t.getImgUrl(), 0, 0);
		
		TextView tv_title = holder.findViewById(R.id.tv_title);
		JSONObject css = t.getShowStyleParamsJson();//单独处理
		if(css != null) {
			// A missing key returns the null fallback and leaves the title color alone.
			String textColor = css.optString("textColor", null);
			if(textColor != null) {
				// An unparseable color string leaves the title's color as it is.
				try {
					tv_title.setTextColor(Color.parseColor(textColor));
				} catch (IllegalArgumentException e) {
				}
			}

			int textSize = css.optInt("textSize", 0);
			if(textSize != 0) tv_title.setTextSize(textSize);

			//图片处理
			int imgWidth = css.optInt("imgWidth");
			int imgHeight = css.optInt("imgHeight");
			// Both sizes must be non-zero. imgWidth 40 with imgHeight 0 leaves the icon size
			// unchanged; 40 by 40 resizes it to dp2px(40) square.
			if(imgWidth != 0 && imgHeight != 0) refreshImgSize(img, SizeUtils.dp2px(imgWidth), SizeUtils.dp2px(imgHeight));
		}else {
			//主题处理
			if(skin.getTextColor() != 0) {
				tv_title.setTextColor(skin.getTextColor());
			}
		}

		// This runs after the per-advert branch, so it overrides any textSize from the advert's
		// JSON.
		if(skin.getTextSize() != 0) {
			tv_title.setTextSize(skin.getTextSize());
		}

		tv_title.setText(t.getTitle());
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.widget_advert_grid_item_btn;
	}

	@Override
	public boolean isThisView(Advert item, int position) {
		// Always true, so this single view type serves every advert.
		return true;
	}
}

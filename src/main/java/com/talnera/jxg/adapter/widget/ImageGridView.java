package com.talnera.jxg.adapter.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.advert.GridHelperSkin;
import com.talnera.jxg.response.entity.Advert;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageGridView extends AdapterView<Advert> {
	private GridHelperSkin skin;
	
	/**
	 * Works out each cell's image width and writes it back into the skin, which GridWidget shares.
	 * The width is the skin width in pixels, or the screen width when the width is 0, minus left
	 * and right padding and margin and one gap between each pair of columns. That result is
	 * divided by the column count and truncated. For a 1080 px screen, 30 px padding on each side,
	 * no margin, 5 columns and a 20 px gap: 1080 - 60 - 80 = 940, and 940 / 5 = 188 px.
	 */
	public ImageGridView(GridHelperSkin skin) {
		this.skin = skin;
		
		//基础宽度
		int allPadding = this.skin.getPaddingLeftPx() + this.skin.getPaddingRightPx() + this.skin.getMarginLeftPx() + this.skin.getMarginRightPx() + this.skin.getGridHGapPx() * (this.skin.getGridColNum() - 1);
		int width = (this.skin.getWidth() == 0 ? ScreenUtils.getScreenWidth() : this.skin.getWidthPx()) - allPadding;
		this.skin.setImgWidth((int)(width / (double)skin.getGridColNum()));
	}
	
	@Override
	public void convert(ViewHolder holder, Advert t, int position) {
		ImageView img = holder.findViewById(R.id.iv_icon);
		// A positive image style means rounded corners with a radius of getImgStylePx; otherwise
		// the image is loaded plainly.
		if(skin.getImgStyle() > 0) {
			GlideUtils.loadRound(img.getContext(), img, t.getImgUrl(), RoundedCornersTransformation.CornerType.ALL, skin.getImgStylePx());
		}else {
			GlideUtils.load(img.getContext(), img, t.getImgUrl(), 0, 0);
		}
	}

	@Override
	public void onViewCreated(View view) {
		// Each new cell's image gets the width computed in the constructor and the skin's image
		// height in pixels. This needs RelativeLayout.LayoutParams on the image.
		ImageView img = view.findViewById(R.id.iv_icon);
		
		//宽高处理
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = skin.getImgWidth();
		params.height = skin.getImgHeightPx();
		img.setLayoutParams(params);
	}
	
	@Override
	public int getItemViewLayoutId() {
		return R.layout.v3_activity_main_channel_imgview;
	}

	@Override
	public boolean isThisView(Advert item, int position) {
		return true;
	}
}

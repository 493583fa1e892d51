/*
 * Skin for linear lists that adds a divider height stored in dp and turned into pixels by
 * getDividerHeightPx; setters return the skin for chaining.
 */
package com.talnera.jxg.adapter.advert;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.SizeUtils;

public class LinearHelperSkin extends AdapterHelperSkin {
	private int dividerHeight;

	public int getDividerHeight() {
		return dividerHeight;
	}
	public int getDividerHeightPx() {
		return SizeUtils.dp2px(dividerHeight);
	}

	public LinearHelperSkin setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		return this;
	}
}

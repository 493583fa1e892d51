/*
 * Skin for staggered grids that holds a lane count plus vertical and horizontal gaps stored in dp.
 * The Px getters convert the gaps with SizeUtils.dp2px for LayoutHelperFactory.
 */
package com.talnera.jxg.adapter.advert;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.SizeUtils;

public class StaggeredGridHelperSkin extends AdapterHelperSkin {
	private int gridColNum;
	
	private int gridVGap;
	private int gridHGap;

	public int getGridColNum() {
		return gridColNum;
	}

	public StaggeredGridHelperSkin setGridColNum(int gridColNum) {
		this.gridColNum = gridColNum;
		return this;
	}

	public StaggeredGridHelperSkin setGridVGap(int gridVGap) {
		this.gridVGap = gridVGap;
		return this;
	}

	public int getGridVGapPx() {
		return SizeUtils.dp2px(gridVGap);
	}
	
	public int getGridHGapPx() {
		return SizeUtils.dp2px(gridHGap);
	}
	
	public int getGridVGap() {
		return gridVGap;
	}
	
	public int getGridHGap() {
		return gridHGap;
	}

	public StaggeredGridHelperSkin setGridHGap(int gridHGap) {
		this.gridHGap = gridHGap;
		return this;
	}
	
	/**
	 * The preset is 2 columns, 10 dp gaps both ways and 12 padding on the left and right sides
	 * only. The chain works because each setter returns the skin.
	 */
	public static StaggeredGridHelperSkin createDefault() {
		StaggeredGridHelperSkin skin = new StaggeredGridHelperSkin();
		skin.setGridColNum(2).setGridHGap(10).setGridVGap(10).setPaddingLeft(12).setPaddingRight(12);
		return skin;
	}
}

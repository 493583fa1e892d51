/*
 * Tab strip that draws a sliding indicator line under its tab buttons and keeps a ViewPager, the
 * TabBtnGroup and fragment visibility in step. init wires tab clicks to the pager and pager events
 * back to the buttons and fragments. Scroll callbacks reach onSelectScroll, which computes the
 * line's left and right edges from the two tabs being crossed and invalidates the view, and
 * drawLine paints that span in onDraw. The line's look comes from XML attributes and can be
 * overridden by initStyle, and nothing is drawn until init has run.
 */
package com.talnera.anfinal.widget.tabb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talnera.anfinal.R;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;

import org.json.JSONObject;

public class TabViewPagerBar extends LinearLayout {
	ViewPager viewPager;
	AnFinalFragment nowFragment;
	TabBtnGroup tabBtnGroup;
	int nowIndex;
	boolean initData = false;
	boolean keepPreviousTab;
	/**
	 * 0 turns the line off; 2 insets it by each tab's own padding as well as by lineLrPadding.
	 */
	int lineType;
	int lineRound;
	int lineHeight;
	int lineBottomMargin;
	int lineColor;
	int lineLrPadding;

	Paint linePaint;
	int lineX;
	int lineW;
	int lineBottomY;
	int nowPosition;

	public TabViewPagerBar(Context context) {
		this(context, null);
	}

	public TabViewPagerBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabViewPagerBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabViewPagerScrollBar,
				defStyleAttr, R.style.TabViewPagerScrollBarDefault);

		try {
			// These defaults apply only when neither the attribute nor the default style sets a
			// value; dimensions are truncated to whole pixels.
			lineType = ta.getInt(R.styleable.TabViewPagerScrollBar_line_type, 2);
			lineRound = (int) ta.getDimension(R.styleable.TabViewPagerScrollBar_line_round, 2);
			lineHeight = (int) ta.getDimension(R.styleable.TabViewPagerScrollBar_line_height, 1);
			lineBottomMargin = (int) ta.getDimension(R.styleable.TabViewPagerScrollBar_line_bottom_margin, 0);
			lineColor = ta.getColor(R.styleable.TabViewPagerScrollBar_line_color, 0x00ffffff);
			lineLrPadding = (int) ta.getDimension(R.styleable.TabViewPagerScrollBar_line_lr_padding, 10);
		} finally {
			ta.recycle();
		}
	}

	public void initStyle(JSONObject style) {
		if (style == null) return;
		// -1 marks an absent key, so -1 itself cannot be set. Lengths are given in dp and
		// converted to pixels, while lt is used as is.
		int _lineType = style.optInt("lt", -1);
		if (_lineType != -1) {
			lineType = _lineType;
		}
		int _lineRound = style.optInt("lr", -1);
		if (_lineRound != -1) {
			lineRound = SizeUtils.dp2px(_lineRound);
		}

		String _lineColor = style.optString("lc", null);
		if (_lineColor != null) {
			// Color.parseColor throws IllegalArgumentException on an unknown color string.
			this.lineColor = Color.parseColor(_lineColor);
		}

		int _lineHeight = style.optInt("lh", -1);
		if (_lineHeight != -1) {
			this.lineHeight = SizeUtils.dp2px(_lineHeight);
		}

		int _lineBottomMargin = style.optInt("lbm", -1);
		if (_lineBottomMargin != -1) {
			this.lineBottomMargin = SizeUtils.dp2px(_lineBottomMargin);
		}

		int _lineLrPadding = style.optInt("lp", -1);
		if (_lineLrPadding != -1) {
			this.lineLrPadding = SizeUtils.dp2px(_lineLrPadding);
		}
	}

	public void init(ViewPager viewPager, TabBtnGroup tabBtnGroup, boolean keepPreviousTab) {
		// LinearLayout skips onDraw by default; clearing this flag lets the line be drawn.
		super.setWillNotDraw(false);
		this.viewPager = viewPager;
		this.keepPreviousTab = keepPreviousTab;
		this.tabBtnGroup = tabBtnGroup;

		if (this.viewPager != null) {
			this.tabBtnGroup.setTabBtnClickListener(new TabBtnClickListener() {
				@Override
				public void onClickCallback(int oldIndex, int nowIndex, TabBtn tabBtn) {
					TabViewPagerBar.this.viewPager.setCurrentItem(nowIndex);
				}
			});
			this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					onSelectScroll(position, positionOffset);
				}

				@Override
				public void onPageSelected(int position) {
					int oldIndex = nowIndex;
					if (nowFragment != null) {
						nowFragment.onChangeShowStatus(false);
					}
					// Requires the pager's adapter to be a LazyFragmentAdapter whose items are
					// AnFinalFragment; otherwise the cast throws.
					nowFragment = (AnFinalFragment) ((LazyFragmentAdapter) TabViewPagerBar.this.viewPager.getAdapter()).getItem(position);
					nowFragment.onChangeShowStatus(true);
					nowIndex = position;
					TabViewPagerBar.this.tabBtnGroup.changeTabBtn(oldIndex, nowIndex);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

			});
		}
		initData = true;
	}

	/**
	 * position is the left page and positionOffset the offset toward position+1, from 0 to 1.
	 * lineW holds the right edge, not a width.
	 */
	void onSelectScroll(int position, float positionOffset) {
		if (!initData) return;//有时候没有初始化时间
		nowPosition = position;
		View view = getTargetView(position);
		if (view == null) return;
		View view2 = null;
		int lx = view.getLeft() + (lineType == 2 ? view.getPaddingLeft() : 0) + lineLrPadding;
		int rx = view.getRight() - (lineType == 2 ? view.getPaddingRight() : 0) - lineLrPadding;
		// A positive offset means the pager sits between this tab and the next, so both edges are
		// blended by the offset.
		if (positionOffset > 0 && position < getChildCount()) {
			view2 = getTargetView(position + 1);
			if (view2 == null) return;
			int lx2 = view2.getLeft() + (lineType == 2 ? view2.getPaddingLeft() : 0) + lineLrPadding;
			int rx2 = view2.getRight() - (lineType == 2 ? view2.getPaddingRight() : 0) - lineLrPadding;
			float remainingOffset = 1 - positionOffset;
			// lx=0, lx2=100, positionOffset=0.25 gives lineX=25.
			lineX = (int) (lx2 * positionOffset + lx * remainingOffset);
			lineW = (int) (rx2 * positionOffset + rx * remainingOffset);
		} else {
			lineX = lx;
			lineW = rx;
		}
		invalidate();
	}

	private View getTargetView(int index) {
		return tabBtnGroup.getTabBtn(index).getView(super.getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line is painted before the children, so the tab views draw over it.
		drawLine(canvas);
		super.onDraw(canvas);
	}

	protected void drawLine(Canvas canvas) {
		if (!initData) return;
		if (lineType == 0) return;
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setColor(lineColor);
		}

		// Taken from the height at the first draw and kept afterwards, so a later resize does not
		// move the line.
		if (lineBottomY == 0) {
			lineBottomY = getHeight() - 1;
		}
		float left = lineX;
		float right = lineW;
		View view = getTargetView(0);
		if (view == null) return;
		int startLeft = view.getLeft() + view.getPaddingLeft();
		int endRight = view.getRight() - view.getPaddingRight();
		// The left edge never goes past the first tab's padded left, and an empty or inverted span
		// draws nothing.
		if (left < startLeft) left = startLeft;
		if (right <= left) return;
		linePaint.setColor(lineColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The line sits lineBottomMargin above the bottom: height 100, margin 4 and line
			// height 6 give lineBottomY 99 and a rect from 89 to 95.
			canvas.drawRoundRect(left, lineBottomY - lineHeight - lineBottomMargin
					, right, lineBottomY - lineBottomMargin, lineRound, lineRound, linePaint);
		} else {
			canvas.drawRect(left, lineBottomY - lineHeight - lineBottomMargin, right
					, lineBottomY - lineBottomMargin, linePaint);
		}
	}

	public void setCurrent(int pos) {
		int oldIndex = nowIndex;
		tabBtnGroup.changeTabBtn(oldIndex, pos);

		if (viewPager != null) {
			viewPager.setCurrentItem(pos);
			// Covers the case where no page-selected event has set a fragment yet, so the first
			// page is still told it is shown.
			if (nowFragment == null) {
				LazyFragmentAdapter adapter = (LazyFragmentAdapter) viewPager.getAdapter();
				nowFragment = (AnFinalFragment) adapter.getItem(pos);
				nowFragment.onChangeShowStatus(true);
			}
		}
	}

	public void setLineColor(int color) {
		// Takes effect from the next draw, since drawLine sets the paint color each time; the view
		// is not invalidated here.
		this.lineColor = color;
	}
}

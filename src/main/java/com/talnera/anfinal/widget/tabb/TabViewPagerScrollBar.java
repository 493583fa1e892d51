/*
 * Draws an indicator line under a horizontally scrolling strip of tab buttons and keeps it in step
 * with a ViewPager. init must run first: it links tab clicks to the pager, and pager callbacks to
 * onSelectScroll and to switching which fragment is marked shown; initData gates both
 * onSelectScroll and drawLine until then. onSelectScroll scrolls the strip and stores the line's
 * edges in lineX and lineW. The strip's scroll listener and onSelectScroll both store the negated
 * scroll X in lineScrollx and lineScrollw, which drawLine adds to those edges. Line style comes
 * from XML attributes, and initStyle can override it from JSON.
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

public class TabViewPagerScrollBar extends LinearLayout implements HorizontalScrollViewImpl.HorizontalScrollListener {

    HorizontalScrollViewImpl scrollView;
    LinearLayout scrollLinearLayout;
    Paint linePaint;

    ViewPager viewPager;
    TabBtnGroup tabBtnGroup;
    boolean initData = false;

    /**
     * Left edge of the line before the scroll offset is applied, measured in this view's
     * coordinates.
     */
    int lineX;
    /**
     * Despite the name, this holds the line's right edge, not its width.
     */
    int lineW;

    /**
     * Both always hold the same value: minus the strip's scroll X, so the line moves left as the
     * strip content scrolls right.
     */
    int lineScrollx, lineScrollw;
    /**
     * Scroll X seen on the previous onSelectScroll call; onSelectScroll only redraws from its own
     * path when the scroll X is unchanged since then.
     */
    int lastScrollValue;
    int nowIndex;

    AnFinalFragment nowFragment;
    /**
     * Computed once on the first draw while it is 0, then kept even if the view's height changes.
     */
    int lineBottomY;

    boolean keepPreviousTab;

    int lineType;  // 0不画线，1按按钮宽度画，2只画文字宽度
    int lineRound;
    int lineHeight;
    int lineBottomMargin;
    int lineColor;
    /**
     * Page position from the latest onPageScrolled; drawLine uses it to choose how to clamp the
     * line.
     */
    int nowPosition;
    int lineLrPadding;

    public TabViewPagerScrollBar(Context context) {
        this(context, null);
    }

    public TabViewPagerScrollBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewPagerScrollBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from the attributes, else from the TabViewPagerScrollBarDefault style; the
        // literal fallbacks apply only when both lack an attribute.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabViewPagerScrollBar, defStyleAttr, R.style.TabViewPagerScrollBarDefault);
        try {
            lineType = array.getInt(R.styleable.TabViewPagerScrollBar_line_type, 2);
            lineRound = (int) array.getDimension(R.styleable.TabViewPagerScrollBar_line_round, 2);
            lineHeight = (int) array.getDimension(R.styleable.TabViewPagerScrollBar_line_height, 1);
            lineBottomMargin = (int) array.getDimension(R.styleable.TabViewPagerScrollBar_line_bottom_margin, 0);
            lineColor = array.getColor(R.styleable.TabViewPagerScrollBar_line_color, 0xffffff);
            lineLrPadding = (int) array.getDimension(R.styleable.TabViewPagerScrollBar_line_lr_padding, 10);
        } finally {
            array.recycle();
        }
    }

    public void initStyle(JSONObject styleJson) {
        if (styleJson == null) return;
        // Each key is optional, and -1 or a missing key keeps the current value; every key except
        // lt is in dp and converted to pixels, and an unparseable lc makes Color.parseColor throw
        // IllegalArgumentException.
        int lt = styleJson.optInt("lt", -1);
        if (lt != -1) {
            lineType = lt;
        }
        int lr = styleJson.optInt("lr", -1);
        if (lr != -1) {
            lineRound = SizeUtils.dp2px(lr);
        }

        String lc = styleJson.optString("lc", null);
        if (lc != null) {
            lineColor = Color.parseColor(lc);
        }

        int lh = styleJson.optInt("lh", -1);
        if (lh != -1) {
            lineHeight = SizeUtils.dp2px(lh);
        }

        int lbm = styleJson.optInt("lbm", -1);
        if (lbm != -1) {
            lineBottomMargin = SizeUtils.dp2px(lbm);
        }

        int lp = styleJson.optInt("lp", -1);
        if (lp != -1) {
            lineLrPadding = SizeUtils.dp2px(lp);
        }
    }

    @Override
    public void onHorizontalScrollChanged(HorizontalScrollViewImpl scrollViewImpl, int l, int t, int oldl, int oldt) {
        // The scroll X is read from the view, not from l; a strip scrolled 40 px gives an offset
        // of -40, so the line shifts 40 px left.
        lineScrollx = 0;
        lineScrollx -= scrollViewImpl.getScrollX();
        lineScrollw = lineScrollx;
        invalidate();
    }

    public void init(HorizontalScrollViewImpl scrollView, LinearLayout scrollLinearLayout, ViewPager viewPager, TabBtnGroup tabBtnGroup, boolean keepPreviousTab) {
        // Without this, a LinearLayout with no background may skip onDraw, and the line would
        // never be drawn.
        setWillNotDraw(false);

        this.scrollView = scrollView;
        if (scrollView != null) {
            this.scrollView.setHorizontalScrollListener(this);
        }
        this.scrollLinearLayout = scrollLinearLayout;
        this.viewPager = viewPager;
        this.keepPreviousTab = keepPreviousTab;

        this.tabBtnGroup = tabBtnGroup;
        // Both tabBtnGroup and viewPager are dereferenced here, so neither may be null; a click
        // only moves the pager, and onPageSelected then updates the tab highlight.
        this.tabBtnGroup.setTabBtnClickListener(new TabBtnClickListener() {
            @Override
            public void onClickCallback(int nowIndex, int selectIndex, TabBtn tabBtn) {
                TabViewPagerScrollBar.this.viewPager.setCurrentItem(selectIndex);
            }
        });

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With no scroll view, onSelectScroll is never called, so lineX and lineW keep
                // their last values (0 at first).
                if (scrollView != null) {
                    onSelectScroll(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The old index is read before it is overwritten, so changeTabBtn gets both the
                // old and the new tab.
                int nowIndex = TabViewPagerScrollBar.this.nowIndex;
                if (nowFragment != null) {
                    nowFragment.onChangeShowStatus(false);
                }

                // The adapter must be a LazyFragmentAdapter returning AnFinalFragment items, or
                // this cast throws; the old fragment is marked hidden before the new one is marked
                // shown.
                nowFragment = (AnFinalFragment) ((LazyFragmentAdapter) TabViewPagerScrollBar.this.viewPager.getAdapter()).getItem(position);
                nowFragment.onChangeShowStatus(true);

                TabViewPagerScrollBar.this.nowIndex = position;
                TabViewPagerScrollBar.this.tabBtnGroup.changeTabBtn(nowIndex, TabViewPagerScrollBar.this.nowIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initData = true;
    }

    void onSelectScroll(int position, float positionOffset) {
        if (!initData) return;

        nowPosition = position;
        View nowView = getTargetView(position);
        if (nowView == null) return;

        // Example: a tab spanning 100–300 with 20 px padding, lineType 2 and lineLrPadding 10
        // gives edges 130 and 270.
        float nowLeft = nowView.getLeft() + (lineType == 2 ? nowView.getPaddingLeft() : 0) + lineLrPadding;
        float nowRight = nowView.getRight() - (lineType == 2 ? nowView.getPaddingRight() : 0) - lineLrPadding;

        // Page 0 resets the scroll to 0 and skips the scrollView.getLeft() shift; drawLine then
        // clamps the left edge to tab 0's padded left.
        if (position != 0) {
            nowLeft += scrollView.getLeft();
            nowRight += scrollView.getLeft();

            int pos;
            // With keepPreviousTab the strip keeps the previous tab at its left edge. Example: position
            // 3, offset 0.5 scrolls to child 2's left plus half its width.
            if (keepPreviousTab) {
                pos = position - 1;
            } else {
                pos = position;
            }
            if (pos < 0) pos = 0;
            // scrollLinearLayout must hold a child at pos, or nextView is null and the next line
            // throws.
            View nextView = scrollLinearLayout.getChildAt(pos);
            int x = (int) (nextView.getLeft() + nextView.getWidth() * positionOffset);
            scrollView.setScrollX(x);
        } else {
            scrollView.setScrollX(0);
        }


        // 按滑动进度更新线的位置
        if (positionOffset > 0 && position < scrollLinearLayout.getChildCount()) {
            // Between pages, each edge is interpolated toward the next tab; e.g. nowLeft 130,
            // itemLeft 330 and offset 0.25 give lineX 180. A null next view returns before the
            // redraw below.
            View gotoView = getTargetView(position + 1);
            if (gotoView == null) return;

            int left = scrollView.getLeft();
            float itemLeft = gotoView.getLeft() + (lineType == 2 ? gotoView.getPaddingLeft() : 0) + left + lineLrPadding;
            float itemRight = gotoView.getRight() - (lineType == 2 ? gotoView.getPaddingRight() : 0) + left - lineLrPadding;

            lineX = (int) (nowLeft * (1 - positionOffset) + itemLeft * positionOffset);
            lineW = (int) (nowRight * (1 - positionOffset) + itemRight * positionOffset);
        } else {
            lineX = (int) nowLeft;
            lineW = (int) nowRight;
        }

        // A changed scroll X only updates the stored value here; an unchanged one recomputes the
        // offset and redraws.
        if (lastScrollValue != scrollView.getScrollX()) {
            lastScrollValue = scrollView.getScrollX();
        } else {
            lineScrollx = 0;
            lineScrollx -= scrollView.getScrollX();
            lineScrollw = lineScrollx;
            invalidate();
        }
    }

    /**
     * Both callers check for a null view and stop if one is returned.
     */
    private View getTargetView(int position) {
        return tabBtnGroup.getTabBtn(position).getView(super.getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn first; children are painted afterwards in dispatchDraw, so they appear
        // above it.
        drawLine(canvas);
        super.onDraw(canvas);
    }

    protected void drawLine(Canvas canvas) {
        if (!initData || lineType == 0) return;

        // The Paint is created once; its color is reapplied on every draw, so setLineColor takes
        // effect at the next redraw.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(lineColor);
        }

        if (lineBottomY == 0) {
            lineBottomY = getHeight() - 1;
        }

        float left = lineX + lineScrollx, right = lineW + lineScrollw;

        // Away from page 0, both edges are clamped between the scroll view's left and right so the
        // line stays over the strip; on page 0 only the left edge is clamped, to tab 0's padded
        // content left.
        if (nowPosition != 0) {
            if (scrollView != null) {
                if (left < scrollView.getLeft()) left = scrollView.getLeft();
                if (right < scrollView.getLeft()) right = scrollView.getLeft();
                if (left > scrollView.getRight()) left = scrollView.getRight();
                if (right > scrollView.getRight()) right = scrollView.getRight();
            }
        } else {
            View nowView = getTargetView(0);
            if (nowView == null) return;
            float nowLeft = nowView.getLeft() + nowView.getPaddingLeft();
            float nowRight = nowView.getRight() - nowView.getPaddingRight();
            if (left < nowLeft) left = nowLeft;
        }

        // A zero or inverted width draws nothing; e.g. height 100 gives lineBottomY 99, and
        // lineHeight 4 with margin 6 draws from y 89 to 93.
        if (right > left) {
            linePaint.setColor(lineColor);
            // The float-coordinate drawRoundRect needs API 21; older devices get square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left, lineBottomY - lineHeight - lineBottomMargin, right, lineBottomY - lineBottomMargin, lineRound, lineRound, linePaint);
            } else {
                canvas.drawRect(left, lineBottomY - lineHeight - lineBottomMargin, right, lineBottomY - lineBottomMargin, linePaint);
            }
        }
    }

    /**
     * The tab highlight switches at once using the old index; the first call, with no fragment
     * recorded yet, also marks the fragment at current as shown.
     */
    public void setCurrent(int current) {
        int nowIndex = this.nowIndex;
        viewPager.setCurrentItem(current);
        tabBtnGroup.changeTabBtn(nowIndex, current);

        if (nowFragment == null) {
            nowFragment = (AnFinalFragment) ((LazyFragmentAdapter) viewPager.getAdapter()).getItem(current);
            nowFragment.onChangeShowStatus(true);
        }
    }

    /**
     * No invalidate is requested here; the color appears at the next draw.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public AnFinalFragment getNowFragment() {
        return nowFragment;
    }
}

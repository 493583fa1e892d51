/*
 * Places label views left to right and wraps to a new row when the next one would pass the right
 * padding. setLabels copies the entities, and notifyDataChange builds or reuses one child per
 * entity through the LabelLayoutNewI callback. Each child is tagged with its entity so onClick can
 * hand both back. onMeasure and onLayout use the same wrap rule and skip GONE children, so the
 * measured height matches the rows that get placed.
 */
package com.talnera.anfinal.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现一行显示多个 label，放不下时换行
 *
 * 使用 labelLayoutNewI 根据实体对象创建 view
 */
public class LabelLayoutNew extends ViewGroup implements View.OnClickListener {
    // 标签
    private List<ILabel> labels;
    /**
     * Must be set before setLabels or any click, because notifyDataChange and onClick call it
     * without a null check.
     */
    private LabelLayoutNewI labelLayoutNewI;

    // 空间控制
    private int horizontalSpacing;
    /**
     * Both spacings start at 0, and their setters do not request a new layout, so set them before
     * the labels are laid out.
     */
    private int verticalSpacing;

    public LabelLayoutNew(Context context) {
        this(context, null);
    }

    public LabelLayoutNew(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LabelLayoutNew(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // 重绘
        setWillNotDraw(false);
    }

    public LabelLayoutNewI getLabelLayoutNewI() {
        return labelLayoutNewI;
    }

    public void setLabelLayoutNewI(LabelLayoutNewI labelLayoutNewI) {
        this.labelLayoutNewI = labelLayoutNewI;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量的模式
        int modeWidthMeasureSpec = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec);

        // 测量的尺寸
        int sizeWidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);

        // 计算标签
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;                      // 宽度
        int height = 0;                     // 高度，已换行的各行高度之和
        int row = 0;
        int lineW = 0, lineH = 0;           // 当前行的宽高
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cW = child.getMeasuredWidth();
            int cH = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                lineW += cW;
                // lineW holds the spacing after each earlier child and wraps at the width inside
                // the padding, as onLayout does. E.g. width 300, no padding, children 100
                // wide, spacing 10: after two children lineW is 220, the third gives 320 and wraps
                // with lineW 110.
                if (lineW > sizeWidthMeasureSpec - getPaddingLeft() - getPaddingRight()) {
                    lineW = cW + horizontalSpacing;
                    height += lineH + verticalSpacing;
                    lineH = cH;
                    row++;
                } else {
                    lineW += horizontalSpacing;
                    lineH = Math.max(lineH, cH);
                }
            }
        }
        // The last row is added here because rows are only added when a wrap happens. For two rows
        // 40 high with vertical spacing 10 and no padding, the height is 40 + 10 + 40 = 90.
        height += lineH + getPaddingTop() + getPaddingBottom();

        // With one row, the width is that row's content, including the spacing after its last
        // child: two children 100 wide with spacing 10 give 220 plus padding. With more rows, the
        // whole available width is used.
        if (row == 0) { // 只有一行
            width = lineW + getPaddingLeft() + getPaddingRight();
        } else {
            width = sizeWidthMeasureSpec;
        }

        // 精确模式时使用指定的尺寸
        setMeasuredDimension(modeWidthMeasureSpec == MeasureSpec.EXACTLY ? sizeWidthMeasureSpec : width,
                modeHeightMeasureSpec == MeasureSpec.EXACTLY ? sizeHeightMeasureSpec : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // The right edge inside the padding, in this view's own coordinates, because r and l are
        // positions in the parent.
        int maxWidth = r - l - getPaddingRight();   // 不算父布局padding的宽度
        int maxHeight = b - t - getPaddingBottom();

        int lineHeight = 0;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cW = child.getMeasuredWidth();
            int cH = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                // The new row's lineHeight starts from the child that caused the wrap.
                if (x + cW > maxWidth) {
                    x = getPaddingLeft();
                    y += lineHeight + verticalSpacing;
                    lineHeight = cH;
                } else {
                    lineHeight = Math.max(lineHeight, cH);
                }
                // r和b是子控件摆放位置右下坐标的添加量，在父容器中的坐标，而不是本身控件的宽度
                child.layout(x, y, x + cW, y + cH);
                // The spacing is added after every child, so the next child starts one gap to the
                // right.
                x += cW + horizontalSpacing;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the entity that notifyDataChange set on this child.
        ILabel obj = (ILabel) v.getTag();
        labelLayoutNewI.onClickView(obj, v);
    }


    public void setHorizontalSpacing(int space) {horizontalSpacing = space;}
    public void setVerticalSpacing(int space) {verticalSpacing = space;}

    /**
     * The entities are copied into this layout's own list, so later changes to the caller's list
     * are not seen until setLabels is called again. A null list removes all labels.
     */
    public void setLabels(List<? extends ILabel> list) {
        if (labels == null) {
            labels = new ArrayList<ILabel>();
        }
        labels.clear();
        if (list != null) {
            labels.addAll(list);
        }
        notifyDataChange();
    }

    public boolean isEmpty() {
        // True when setLabels has never run or the last list was empty or null.
        return labels == null || labels.size() < 1 ? true : false;
    }

    /**
     * Needs setLabels to have run at least once, because labels starts out null.
     */
    public void notifyDataChange() {
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            ILabel l = labels.get(i);
            View v;
            if (i < getChildCount()) {
                // The existing child at this position is passed as convertView so the callback can
                // refresh it instead of building a new view.
                v = labelLayoutNewI.createOrRefreshView(getContext(), i, getChildAt(i), l);
            } else {
                v = labelLayoutNewI.createOrRefreshView(getContext(), i, null, l);
                addView(v);
            }
            v.setTag(l);
            v.setOnClickListener(this);
        }

        // Children are removed from the end so the lower indices stay valid. With 5 children and 3
        // labels, children 4 and 3 are removed.
        if (getChildCount() > count) { // 超过 view 的个数， 删除 view
            for (int i = getChildCount() - 1; i >= count; i--) {
                removeViewAt(i);
            }
        }
    }
}

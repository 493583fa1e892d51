/*
 * Checks how LabelLayoutNew wraps labels into rows. layOut gives it fixed-size labels through a
 * LabelLayoutNewI callback, sets 10 px horizontal and 5 px vertical gaps, measures it under an
 * AT_MOST width of 300 and lays it out. The tests then assert the measured size and the child
 * positions. The same callback receives clicks, which it stores in clicked, and a call to
 * setLabels rebinds the children. A last test checks where a BadgeView sits over a view in a
 * RelativeLayout.
 */
package com.talnera.anfinal.widget.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnera.anfinal.utils.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelLayoutNewTest {

    /**
     * Uses the same name as both the label's id and its shown text.
     */
    static class Label implements ILabel {
        final String name;
        Label(String name) { this.name = name; }
        public String getLabelId() { return name; }
        public String getLabelName() { return name; }
    }

    /**
     * Set by the callback's onClickView, so it always holds the last label tapped.
     */
    private ILabel clicked;

    /** 标签 labelWidth×40，间距 10 和 5，在最宽 300 内测量并摆放 */
    private LabelLayoutNew layOut(int labelWidth, int padding, List<ILabel> labels) {
        LabelLayoutNew layout = new LabelLayoutNew(RuntimeEnvironment.getApplication());
        layout.setHorizontalSpacing(10);
        layout.setVerticalSpacing(5);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLabelLayoutNewI(new LabelLayoutNewI() {
            public View createOrRefreshView(Context c, int position, View convertView, ILabel label) {
                // Reuses the view the layout passes back, if it passes one, and rebinds its text
                // and its labelWidth by 40 size.
                TextView view = convertView == null ? new TextView(c) : (TextView) convertView;
                view.setText(label.getLabelName());
                view.setLayoutParams(new ViewGroup.LayoutParams(labelWidth, 40));
                return view;
            }
            public void onClickView(ILabel label, View view) { clicked = label; }
        });
        layout.setLabels(labels);

        // An UNSPECIFIED height lets the layout take its height from its rows, while the width may
        // be anything up to 300.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        return layout;
    }

    @Test
    public void labelsWrapIntoRowsAndReportClicks() {
        List<ILabel> labels = new ArrayList<>();
        for (String s : new String[]{"a", "b", "c", "d"}) labels.add(new Label(s));
        LabelLayoutNew layout = layOut(100, 0, labels);

        // two labels of 100 with a gap of 10 fit in 300, the third wraps onto a second row
        assertEquals(300, layout.getMeasuredWidth());
        // Two rows plus one vertical gap make 85. Child 1 starts after 100 + 10 = 110, and child 2
        // wraps to left 0 at top 40 + 5 = 45.
        assertEquals(40 + 5 + 40, layout.getMeasuredHeight());
        assertEquals(110, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(45, layout.getChildAt(2).getTop());

        // A tap on the fourth child reports that very label object through the callback.
        layout.getChildAt(3).performClick();
        assertSame(labels.get(3), clicked);

        // Calling setLabels again with one label removed leaves exactly one child per remaining
        // label.
        labels.remove(0);
        layout.setLabels(labels);
        assertEquals(3, layout.getChildCount());
    }

    @Test
    public void paddingNarrowsTheRowsTheLabelsWrapIn() {
        // 3 个 90 宽的标签加间距正好 290：左右各 10 的 padding 内只放得下 2 个，第 3 个换行
        LabelLayoutNew layout = layOut(90, 10, new ArrayList<>(List.of(new Label("a"), new Label("b"), new Label("c"))));
        assertEquals(300, layout.getMeasuredWidth());
        // The wrapped third label starts at the left padding, 10. The height adds both paddings to
        // two rows and a gap: 10 + 40 + 5 + 40 + 10 = 105.
        assertEquals(10, layout.getChildAt(2).getLeft());
        assertEquals(10 + 40 + 5 + 40 + 10, layout.getMeasuredHeight());
    }

    @Test
    public void aBadgeInARelativeLayoutSitsOnItsTargetsTopRightCorner() {
        Context context = RuntimeEnvironment.getApplication();
        RelativeLayout parent = new RelativeLayout(context);
        View target = new View(context);
        target.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 100);
        params.leftMargin = 50;
        params.topMargin = 30;
        parent.addView(target, params);
        // Building a BadgeView on the target adds it to the same parent as child 1. After layout,
        // its width is dp2px(13), its right edge matches the target's right at 50 + 200 = 250, and
        // its top matches the target's top at 30.
        new BadgeView(context, target);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);

        View badge = parent.getChildAt(1);
        assertEquals(SizeUtils.dp2px(13), badge.getWidth());
        assertEquals(250, badge.getRight());
        assertEquals(30, badge.getTop());
    }
}

package com.talnera.anfinal.widget.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelLayoutNewTest {

    static class Label implements ILabel {
        final String name;
        Label(String name) { this.name = name; }
        public String getLabelId() { return name; }
        public String getLabelName() { return name; }
    }

    private ILabel clicked;

    @Test
    public void labelsWrapIntoRowsAndReportClicks() {
        Context context = RuntimeEnvironment.getApplication();
        LabelLayoutNew layout = new LabelLayoutNew(context);
        layout.setHorizontalSpacing(10);
        layout.setVerticalSpacing(5);
        layout.setLabelLayoutNewI(new LabelLayoutNewI() {
            public View createOrRefreshView(Context c, int position, View convertView, ILabel label) {
                TextView view = convertView == null ? new TextView(c) : (TextView) convertView;
                view.setText(label.getLabelName());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
                return view;
            }
            public void onClickView(ILabel label, View view) { clicked = label; }
        });
        List<ILabel> labels = new ArrayList<>();
        for (String s : new String[]{"a", "b", "c", "d"}) labels.add(new Label(s));
        layout.setLabels(labels);

        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // two labels of 100 with a gap of 10 fit in 300, the third wraps onto a second row
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(40 + 5 + 40, layout.getMeasuredHeight());
        assertEquals(110, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(45, layout.getChildAt(2).getTop());

        layout.getChildAt(3).performClick();
        assertSame(labels.get(3), clicked);

        labels.remove(0);
        layout.setLabels(labels);
        assertEquals(3, layout.getChildCount());
    }
}

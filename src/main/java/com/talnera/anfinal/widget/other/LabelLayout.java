/*
 * Configures the base flow layout with 10 dp gaps in both directions and an adapter that turns
 * each ILabel into a styled TextView showing its label name. The base layout calls
 * createOrRefreshView for each position, passing back an earlier view to reuse when it has one,
 * and calls onClickView on taps, which does nothing here.
 */
package com.talnera.anfinal.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talnera.anfinal.R;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;

/**
 * 一行显示多个 label，放不下时换行；label 是显示 getLabelName() 的 TextView
 */
public class LabelLayout extends LabelLayoutNew {

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LabelLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setHorizontalSpacing(SizeUtils.dp2px(10));
        setVerticalSpacing(SizeUtils.dp2px(10));
        setLabelLayoutNewI(new LabelLayoutNewI() {
            @Override
            public View createOrRefreshView(Context context, int position, View convertView, ILabel iLabel) {
                // The cast assumes every recycled view came from this method. A new view gets the
                // 13 sp text, colour, background and 12/5 dp padding once, so a reused view keeps
                // that styling and only its text is replaced.
                TextView label = (TextView) convertView;
                if (label == null) {
                    label = new TextView(context);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    label.setTextColor(ScreenUtils.getColor(context, R.color.af_font_3));
                    label.setBackgroundResource(R.drawable.af_bg_label);
                    label.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));
                }
                label.setText(iLabel.getLabelName());
                return label;
            }

            @Override
            public void onClickView(ILabel iLabel, View view) {
            }
        });
    }
}

/*
 * Renders each label as a grey label view, reusing the old view when one is passed and otherwise
 * inflating widget_grey_label, then setting its text to the label name; label clicks do nothing.
 */
package com.talnera.jxg.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talnera.anfinal.widget.other.ILabel;
import com.talnera.anfinal.widget.other.LabelLayoutNewI;
import com.talnera.jxg.R;

public class LabelAdapter  implements LabelLayoutNewI {

 @Override
 public View createOrRefreshView(Context context, int position, View old, ILabel label) {
  View convertView = old;
  if (convertView == null) {
   convertView = View.inflate(context, R.layout.widget_grey_label, null);
  }

  TextView textView = convertView.findViewById(R.id.tv_label);
  textView.setText(label.getLabelName());

  return convertView;
 }

 @Override
 public void onClickView(ILabel label, View v) {

 }
}

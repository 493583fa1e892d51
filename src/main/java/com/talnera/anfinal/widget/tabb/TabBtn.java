/*
 * What a tab group needs from each button: its index, its view and a selection switch.
 */
package com.talnera.anfinal.widget.tabb;

import android.content.Context;
import android.view.View;

public interface TabBtn {
    public int getIndex();
    public View getView(Context context);
    public void setSelected(boolean select);
}

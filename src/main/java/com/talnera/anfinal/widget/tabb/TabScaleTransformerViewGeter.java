/*
 * Supplies the TextView that TabScaleTransformer restyles for a given page.
 */
package com.talnera.anfinal.widget.tabb;

import android.view.View;
import android.widget.TextView;

public interface TabScaleTransformerViewGeter {
    TextView getCurrentTab(View page);
}

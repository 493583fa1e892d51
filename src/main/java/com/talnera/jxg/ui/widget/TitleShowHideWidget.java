/*
 * Fades a title bar in as a RecyclerView scrolls past a top region, and swaps it with an optional
 * back view. The constructor registers the listener on the given list, and onScrolled keeps a
 * running scroll offset built from summed deltas.
 */
package com.talnera.jxg.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnera.anfinal.utils.Utils;

public class TitleShowHideWidget extends RecyclerView.OnScrollListener {
    private View titleView, srcBackView;
    private int topHeight;
    /**
     * Sum of every dy received since construction, so it only matches the list's real offset if
     * this listener saw all scrolls from the top.
     */
    private int scrollY;

    public TitleShowHideWidget(RecyclerView recyclerView, View srcBackView, View titleView, int topHeight) {
        recyclerView.addOnScrollListener(this);
        this.srcBackView = srcBackView;
        this.titleView = titleView;
        this.topHeight = topHeight;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        scrollY += dy;
        if (scrollY <= topHeight) {
            titleView.setVisibility(View.GONE);

            if (srcBackView != null) {
                srcBackView.setVisibility(View.VISIBLE);
            }

        } else {
            // The fade spans 2 × Utils.dp2px_48 pixels past topHeight: at dp2px_48 pixels past it
            // alpha is 0.5, and at twice that or more it is clamped to 1.
            float alpha = (scrollY - topHeight) / ((float) Utils.dp2px_48 * 2);
            if (alpha > 1) alpha = 1;
            else if (alpha < 0) alpha = 0;

            titleView.setAlpha(alpha);
            if (alpha > 0)
                titleView.setVisibility(View.VISIBLE);
            else
                titleView.setVisibility(View.GONE);

            if (srcBackView != null) {
                // The back view stays visible until the title is more than half opaque, so the two
                // never both vanish.
                if (alpha > 0.5f) {
                    srcBackView.setVisibility(View.GONE);
                } else {
                    srcBackView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

/*
 * Shows a back-to-top button once the RecyclerView has scrolled down more than two screen heights
 * and hides it again below that. The distance is tracked by summing vertical scroll deltas, and a
 * click jumps to position 0, hides the button and resets the sum.
 */
package com.talnera.jxg.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnera.jxg.util.Skin;

public class ScrollUpWidget extends RecyclerView.OnScrollListener implements View.OnClickListener {

  RecyclerView recyclerView;
  View iv_up;
  /**
   * Skin.SCREEN_HEIGHT is read once, when the widget is made.
   */
  int allHeight = Skin.SCREEN_HEIGHT * 2;
  int scrollDy = 0;

  public ScrollUpWidget(@NonNull RecyclerView recyclerView, View iv_up) {
    this.recyclerView = recyclerView;
    this.iv_up = iv_up;
    iv_up.setVisibility(View.GONE);
    iv_up.setOnClickListener(this);
    recyclerView.addOnScrollListener(this);
  }

  @Override public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
    // Downward scrolls add to the sum and upward scrolls subtract from it.
    scrollDy = scrollDy + dy;
    if (scrollDy > allHeight) {
      iv_up.setVisibility(View.VISIBLE);
    } else {
      iv_up.setVisibility(View.GONE);
    }
  }

  @Override public void onScrollStateChanged(@NonNull final RecyclerView recyclerView,
      final int newState) {

  }

  @Override public void onClick(final View v) {
    recyclerView.scrollToPosition(0);
    iv_up.setVisibility(View.GONE);
    scrollDy = 0;
  }
}

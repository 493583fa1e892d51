/*
 * Counts the shown text from 0 up to a stored target over one second. withNumber only records the
 * target and returns this for chaining, and start builds a fresh ValueAnimator whose updates write
 * each animated int as text.
 */
package com.talnera.anfinal.widget.other;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从 0 递增到 withNumber 设置的数，每次 start 重新播放
 */
public class RiseNumberTextView extends TextView {
    private static final long DURATION = 1000;

    private int number;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    public void start() {
        // Cancelling the earlier animator keeps two runs from writing text at once. Without a
        // withNumber call the target stays 0, so the text simply shows 0.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}

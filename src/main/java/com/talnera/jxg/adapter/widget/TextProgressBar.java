/*
 * Progress bar that paints its own percentage label on top of the normal bar drawing. setProgress
 * refreshes the label text, and onDraw places that text vertically centred and moves it
 * horizontally to follow the filled part of the bar.
 */
package com.talnera.jxg.adapter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import java.math.BigDecimal;

public class TextProgressBar extends ProgressBar {
    private static final String TAG = "TextProgressBar";
    private String text; //显示的文本
    private Paint mTextPaint; //画笔

    public TextProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mTextPaint = new Paint();//获取画笔
        mTextPaint.setColor(Color.WHITE);//设置文字的颜色
        // Paint text size is in pixels, so this label does not scale with screen density.
        mTextPaint.setTextSize(12);//设置文字的尺寸
        mTextPaint.setAntiAlias(true);//设置抗锯齿
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is updated before super.setProgress, so a redraw caused by the change already
        // sees the new text.
        setText(progress); //设置文本
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) { //重写onDraw函数
        super.onDraw(canvas);
        Rect rect = new Rect();
        this.mTextPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        int x = getWidth();
        int y = getHeight();
        BigDecimal bd;
        double percent = x / 100.0;
        // Text bounds sit above the baseline, so rect.centerY() is negative; subtracting it moves
        // the baseline below the middle and centres the text vertically.
        int centerY = y / 2 - rect.centerY();
        // From 0 to 5 percent the label is pinned to the left edge.
        if (getProgress() >= 0 && getProgress() <= 5) {
            canvas.drawText(this.text, 0, centerY, mTextPaint);
        } else {
            // The end of the filled part is the width times the progress over 100, rounded
            // half-up; width 200 at 50 gives 100. From there the label is shifted left, by twice
            // its bounds' centre for 6 to 10 and by that centre times the character count above
            // 10. So "50%" with a centre of 9 lands at 100 - 27 = 73.
            double b = percent * getProgress();
            bd = new BigDecimal(b);
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            String center = bd.toString();
            if (getProgress() > 5 && getProgress() <= 10) {
                int txtCenter = Integer.valueOf(center) - rect.centerX() * 2;
                canvas.drawText(this.text, txtCenter, centerY, mTextPaint);
            } else {
                int txtCenter = Integer.valueOf(center) - rect.centerX() * text.length();
                canvas.drawText(this.text, txtCenter, centerY, mTextPaint);
            }
        }
    }

    /**
     * 设置显示的进度文本
     */
    public void setText(int progress) {
        this.text = progress + "%";
    }
}

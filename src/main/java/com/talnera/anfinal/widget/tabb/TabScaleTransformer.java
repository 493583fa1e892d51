/*
 * Page transformer that restyles one tab label per ViewPager page by how far that page is from the
 * centre. The label comes from the supplied getter. Color, fake bold and pixel text size are set
 * in a task posted to the label, so they take effect after the current transform call. Sizes and
 * colors stay zero until setTextSize and setColor are called.
 */
package com.talnera.anfinal.widget.tabb;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class TabScaleTransformer implements ViewPager.PageTransformer {
    private TabScaleTransformerViewGeter viewGeter;
    private float textSelectSize;
    private float textUnSelectSize;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private boolean selectBold = true;

    public TabScaleTransformer(TabScaleTransformerViewGeter viewGeter) {
        this.viewGeter = viewGeter;
    }

    public void setTextSize(float selectSize, float unSelectSize) {
        this.textSelectSize = selectSize;
        this.textUnSelectSize = unSelectSize;
    }

    public void setColor(int selectColor, int unselectColor) {
        this.mTextSelectColor = selectColor;
        this.mTextUnselectColor = unselectColor;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        TextView currentTab = viewGeter.getCurrentTab(page);
        if (currentTab == null) return;
        currentTab.post(new Runnable() {
                            @Override
                            public void run() {
                                if (position >= -1.0F && position <= 1.0F) {
                                    // Within half a page of centre the label counts as selected:
                                    // it gets the select color and, with selectBold (true by
                                    // default), fake bold.
                                    if (position >= -0.5 && position <= 0.5) {
                                        currentTab.setTextColor(mTextSelectColor);
                                        if (selectBold) {
                                            currentTab.getPaint().setFakeBoldText(true);
                                        }
                                    } else {
                                        currentTab.setTextColor(mTextUnselectColor);
                                        if (selectBold) {
                                            currentTab.getPaint().setFakeBoldText(false);
                                        }
                                    }
                                    // Size shrinks linearly with distance: with 18 and 14,
                                    // position 0.5 gives 18 - 2 = 16, and position ±1 gives 14.
                                    currentTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            (textSelectSize - Math.abs((textSelectSize - textUnSelectSize) * position)));
                                } else {
                                    // Pages more than one page away get the unselected size, and
                                    // their color is not changed here.
                                    currentTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textUnSelectSize);
                                }
                            }
                        }
        );
    }

}

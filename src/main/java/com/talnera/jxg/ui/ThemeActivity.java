/*
 * Applies the app-wide Skin theme before the activity is created, then sets the status bar font
 * from themeStyle and puts back the earlier style when the activity is destroyed.
 */
package com.talnera.jxg.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.jxg.R;
import com.talnera.jxg.util.Skin;

public abstract class ThemeActivity extends AnFinalActivity {

    /**
     * 要主动设置状态栏文字颜色
     */
    protected int themeStyle;
    private int oldThemeStyle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so that the views inflated during creation
        // pick up the theme.
        if (Skin.APP_THEME_STYLE != 0) {
            int theme = R.style.JxgTheme_Red;
            if (Skin.APP_THEME_STYLE == Skin.THEME_LIGHT) {
                theme = R.style.JxgTheme_White;
            }
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        // The style is read before this activity changes it, so onDestroy can restore it.
        oldThemeStyle = Skin.getThemeStyle();
        Skin.changeActivityDarkFont(this, themeStyle);
    }

    @Override
    protected void onDestroy() {
        Skin.changeActivityDarkFont(this, oldThemeStyle);
        super.onDestroy();
    }

}

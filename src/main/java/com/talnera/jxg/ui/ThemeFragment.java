/*
 * Each time the fragment is shown, its themeStyle is applied to the status bar font through Skin.
 */
package com.talnera.jxg.ui;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.jxg.util.Skin;

public abstract class ThemeFragment extends AnFinalFragment {
    protected int themeStyle = 0;

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        Skin.changeFragmentDarkFont(this, themeStyle);
    }
}

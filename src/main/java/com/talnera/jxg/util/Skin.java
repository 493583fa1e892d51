/*
 * Caches screen metrics, colours, dimensions and derived item sizes in static fields, and offers
 * small view helpers for divider lines, prices and form-type tags. init fills the fields once per
 * process, and every derived size reads 0 until it has run. The status-bar font colour is switched
 * through ImmersionBar. The last style applied is remembered in themeStyle, so repeated calls with
 * the same style do nothing.
 */
package com.talnera.jxg.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.enums.ItemFormTypeEnum;

public class Skin {
    /**
     * Style codes used by the change methods: 1 is light, 2 is dark, and 0 means leave the bar
     * alone.
     */
    public static final int THEME_DARK = 2;
    public static final int THEME_LIGHT = 1;
    public static int APP_THEME_STYLE = THEME_DARK;
    /**
     * Last style applied by either change method. It starts at 0, so the first non-zero call
     * always takes effect.
     */
    private static int themeStyle;
    public static int article_img1_width;
    public static int article_img1_height;

    public static int article_img2_width;
    public static int article_img3_width;
    public static int article_img12_width;

    public static int font_3;
    public static int font_6;
    public static int font_9;
    public static int main_red;
    public static int qxj_main_red;

    public static int dp2px_5;
    public static int dp2px_10;
    public static int dp2px_15;
    public static int dp2px_24;
    public static int dp2px_36;
    public static int dp2px_48;

    public static int jxg_title_bar_height;
    public static int jxg_tab_bar_height;
    public static int jxg_icon_size_small;
    public static int jxg_icon_size;
    public static int jxg_icon_size_big;
    public static int jxg_round;
    public static int jxg_padding;
    public static int jxg_margin;

    public static int item_horizontal_width;
    public static int item_horizontal_height;
    public static int item_video_height;

    public static int item_vertical_width;
    public static int item_vertical_height;

    public static int brand_item_width;
    public static int brand_item_height;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int STATUS_BAR_HEIGHT;
    private static boolean initBool;

    public static int jxg_main_status_bar_bgcolor;
    public static int jxg_home_tab_txt_color;
    public static int jxg_home_tab_txt_select_color;
    public static int jxg_main_top_bar_bgcolor;
    public static int jxg_home_logo_font_color;
    public static int jxg_main_theme_style;
    public static int jxg_main_title_color;

    public static void init(Context context) {
        // Later calls return at once, even with another context, so all values reflect the first
        // call.
        if (initBool) return;

        SCREEN_WIDTH = ScreenUtils.getScreenWidth();
        SCREEN_HEIGHT = ScreenUtils.getScreenHeight();
        STATUS_BAR_HEIGHT = ScreenUtils.getStatusBarHeight(context);
        initBool = true;

        // 12 dp in pixels, subtracted from both sides of the screen in several width formulas
        // below.
        int ps = SizeUtils.dp2px(12);
        // Screen width less 2 × 12 dp, 2 × Utils.dp2px_10 and 4 dp, split into thirds; the float
        // division is truncated by the int cast.
        article_img12_width = ScreenUtils.getScreenWidth() - ps * 2 - Utils.dp2px_10 * 2 - SizeUtils.dp2px(4f);
        article_img12_width = (int) (article_img12_width / 3f);

        // Example: a 1080 px screen at density 3 gives (1080 − 144) / 3 = 312 px.
        article_img3_width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48);
        article_img3_width = (int) (article_img3_width / 3f);

        // The same margins as above minus Utils.dp2px_5, halved for two images per row.
        article_img2_width = ScreenUtils.getScreenWidth() - Utils.dp2px_10 * 2 - ps * 2 - Utils.dp2px_5;
        article_img2_width = (int) (article_img2_width / 2f);

        font_3 = ScreenUtils.getColor(context, R.color.af_font_3);
        font_6 = ScreenUtils.getColor(context, R.color.af_font_6);
        font_9 = ScreenUtils.getColor(context, R.color.af_font_9);
        main_red = ScreenUtils.getColor(context, R.color.jxg_main_red);

        jxg_title_bar_height = context.getResources().getDimensionPixelSize(R.dimen.jxg_title_bar_height);
        jxg_tab_bar_height = context.getResources().getDimensionPixelSize(R.dimen.jxg_tab_bar_height);
        jxg_icon_size_small = context.getResources().getDimensionPixelSize(R.dimen.jxg_icon_size_small);
        jxg_icon_size = context.getResources().getDimensionPixelSize(R.dimen.jxg_icon_size);
        jxg_icon_size_big = context.getResources().getDimensionPixelSize(R.dimen.jxg_icon_size_big);
        jxg_round = context.getResources().getDimensionPixelSize(R.dimen.jxg_round);
        jxg_padding = context.getResources().getDimensionPixelSize(R.dimen.jxg_padding);
        jxg_margin = context.getResources().getDimensionPixelSize(R.dimen.jxg_margin);
        qxj_main_red = ResourcesCompat.getColor(context.getResources(), R.color.qxj_main_red, context.getTheme());

        // Two items per row; integer division truncates. The height equals the width for square
        // cells, and the video height is 1.1 × width.
        item_horizontal_width = (ScreenUtils.getScreenWidth() - ps * 2 - Utils.dp2px_10) / 2;
        item_horizontal_height = item_horizontal_width;
        item_video_height = (int) (item_horizontal_width * 1.1);

        item_vertical_width = SizeUtils.dp2px(140f);
        item_vertical_height = item_vertical_width;

        // Three square brand cells per row, with 12 dp subtracted four times and Utils.dp2px_10
        // twice.
        brand_item_width = (ScreenUtils.getScreenWidth() - ps * 4 - Utils.dp2px_10 * 2) / 3;
        brand_item_height = brand_item_width;
    }

    public static void changeFragmentDarkFont(Fragment fragment, int newThemeStyle) {
        if (newThemeStyle == 0) return;
        // ImmersionBar is called only when the style changes. themeStyle is shared with
        // changeActivityDarkFont, so a style set through either method makes the other skip the
        // same style.
        if (themeStyle != newThemeStyle) {
            if (newThemeStyle == THEME_LIGHT) {
                ImmersionBar.with(fragment).statusBarDarkFont(true, 0.2f).init();
            } else if (newThemeStyle == THEME_DARK) {
                ImmersionBar.with(fragment).statusBarDarkFont(false).init();
            }
            // Recorded even for non-zero codes other than light or dark, which change nothing on
            // the bar.
            themeStyle = newThemeStyle;
        }
    }

    public static void changeActivityDarkFont(Activity activity, int newThemeStyle) {
        if (newThemeStyle == 0) return;
        if (themeStyle != newThemeStyle) {
            if (newThemeStyle == THEME_LIGHT) {
                ImmersionBar.with(activity).statusBarDarkFont(true, 0.2f).init();
            } else if (newThemeStyle == THEME_DARK) {
                ImmersionBar.with(activity).statusBarDarkFont(false).init();
            }
            themeStyle = newThemeStyle;
        }
    }

    public static int getThemeStyle() {
        return themeStyle;
    }

    /**
     * A full-width divider Utils.dp2px_10 pixels high, with LinearLayout params, so its parent
     * should be a LinearLayout.
     */
    public static View createLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(ScreenUtils.getColor(R.color.af_bg_f0));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px_10);
        line.setLayoutParams(lineParams);
        return line;
    }

    /**
     * Shows a price split into two views. "12" and "50" become "12." and "50", and "12" with an
     * empty end becomes "12" and "". A null start leaves the first view untouched.
     */
    public static void refreshPrice(String priceStart, String priceEnd, TextView priceStartTv, TextView priceEndTv) {
        if (priceStart != null) {
            if (Utils.strIsEmpty(priceEnd)) {
                priceStartTv.setText(priceStart);
            } else {
                priceStartTv.setText(priceStart + ".");
            }
        }

        if (priceEnd != null) {
            priceEndTv.setText(priceEnd);
        } else {
            priceEndTv.setText("");
        }
    }

    /**
     * Unknown form types hide the view and return false. Otherwise the name, colour and background
     * come from the enum and true is returned.
     */
    public static boolean setItemFormTypeText(TextView tv, int formType) {
        ItemFormTypeEnum formTypeEnum = ItemFormTypeEnum.get(formType);
        if (formTypeEnum == null) {
            tv.setVisibility(View.GONE);
            return false;
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(formTypeEnum.getName());
        tv.setTextColor(ScreenUtils.getColor(formTypeEnum.getColor()));
        tv.setBackgroundResource(formTypeEnum.getBg());
        return true;
    }
}

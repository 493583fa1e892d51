/*
 * Builds a small red, rounded TextView badge and attaches it over a target view or into a parent
 * layout. The constructor creates and styles the text view, then hands off to setTargetView. That
 * method places the badge according to the target's parent: a FrameLayout gets top-right gravity,
 * a RelativeLayout gets id-based alignment rules, and any other ViewGroup gets a wrapping
 * FrameLayout inserted in the target's place. addToParent attaches without a target, and
 * setBadgeCount caps the shown number.
 */
package com.talnera.anfinal.widget.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnera.anfinal.utils.LogUtils;
import com.talnera.anfinal.utils.SizeUtils;

public class BadgeView {
    /**
     * One badge view is reused across attachments, so every attach first removes it from its
     * current parent, because a View can have only one parent.
     */
    private TextView textView;

    public BadgeView(Context context, View view) {
        initTextView(context);
        setTargetView(view);
    }

    private void initTextView(Context context) {
        textView = new TextView(context);
        setTextView();
    }

    private void setTextView() {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        textView.setGravity(Gravity.CENTER);
        // The corner radius is in dp; setBackground converts it to pixels.
        int dp = 9;
        int color = Color.parseColor("#f14850");
        setBackground(dp, color);
    }

    private void setBackground(int dp, int color) {
        int radius = SizeUtils.dp2px(dp);
        // There are eight values, an x/y pair per corner, all equal for uniform rounding; the null
        // inset and inner radii give a filled shape.
        float[] radiusArray = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRect = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
        bgDrawable.getPaint().setColor(color);
        // Below API 16 no background is applied, so the badge shows only white text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(bgDrawable);
        }
    }

    public void setTargetView(View targetView) {
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        // A null target leaves the badge detached after the removal above.
        if (targetView == null) return;
        if (targetView.getParent() instanceof FrameLayout) {
            ((FrameLayout) targetView.getParent()).addView(textView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SizeUtils.dp2px(13.0F), SizeUtils.dp2px(13.0F));
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            textView.setLayoutParams(params);
        } else if (targetView.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) targetView.getParent()).addView(textView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(13.0F), SizeUtils.dp2px(13.0F));
            // Aligned by id to the target's top and right edges.
            params.addRule(RelativeLayout.ALIGN_TOP, targetView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, targetView.getId());
            textView.setLayoutParams(params);
        } else if (targetView.getParent() instanceof ViewGroup) {
            // Wrap the target in a FrameLayout so the badge can overlay it
            ViewGroup parentView = (ViewGroup) targetView.getParent();
            // The index is read before removal so the container can take the target's slot and
            // keep sibling order.
            int groupIndex = parentView.indexOfChild(targetView);
            parentView.removeView(targetView);
            FrameLayout badgeContainer = new FrameLayout(textView.getContext());
            ViewGroup.LayoutParams parentParams = targetView.getLayoutParams();
            // The container inherits the target's original params so it occupies the same space,
            // while the target is reset to fill the container.
            badgeContainer.setLayoutParams(parentParams);
            targetView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            parentView.addView(badgeContainer, groupIndex, parentParams);
            badgeContainer.addView(targetView);
            // The badge is added after the target so the FrameLayout draws it on top.
            badgeContainer.addView(textView);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(13.0F), SizeUtils.dp2px(13.0F));
            badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
            textView.setLayoutParams(badgeParams);
        } else {
            // Also reached when the target has no parent at all.
            LogUtils.e(this.getClass().getSimpleName(), "ParentView is must needed");
        }
    }

    public void addToParent(ViewGroup parentView, boolean setDefaultLayoutParams) {
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        if (parentView instanceof FrameLayout) {
            parentView.addView(textView);
            // When false, the badge keeps the parent's default params until setBadgeLayoutParams
            // is called.
            if (setDefaultLayoutParams) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SizeUtils.dp2px(13.0F), SizeUtils.dp2px(13.0F));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                textView.setLayoutParams(params);
            }
        } else if (parentView instanceof RelativeLayout) {
            parentView.addView(textView);
            if (setDefaultLayoutParams) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(13.0F), SizeUtils.dp2px(13.0F));
                // Only the right edge is pinned; RelativeLayout places the badge at the top by
                // default.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                textView.setLayoutParams(params);
            }
        } else {
            LogUtils.e(this.getClass().getSimpleName(), "parent only FrameLayout or RelativeLayout");
        }
    }

    public void setBadgeLayoutParams(ViewGroup.LayoutParams layoutParams) {
        textView.setLayoutParams(layoutParams);
    }

    public void setBadgeCount(int count) {
        // For example, 150 becomes "99+" and 42 stays "42"; zero and negative counts are shown as
        // written.
        setBadgeCount(count > 99 ? "99+" : String.valueOf(count));
    }

    private void setBadgeCount(String str) {
        textView.setText(str);
    }
}

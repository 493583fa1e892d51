/*
 * A Glide target that puts a drawable into an ImageView and sizes the view from the image's shape.
 * start records the expected position and begins the load with this target. The arrived drawable
 * is applied only if the view's R.id.position tag still equals that position, so a result for a
 * view that has since been bound to another position is dropped.
 */
package com.talnera.jxg.ui.item.brand;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;

public class LoadImgTarget extends CustomTarget<Drawable> {
    private ImageView iv;
    private int position;

    public LoadImgTarget(ImageView iv) {
        this.iv = iv;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Object oPosition = iv.getTag(R.id.position);
        // A missing tag drops the result as well.
        if (oPosition != null && (int) oPosition == position) {
            iv.setImageDrawable(resource);
            int w = resource.getIntrinsicWidth();
            int h = resource.getIntrinsicHeight();
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.height = Utils.dp2px_48;
            // Height is fixed at Utils.dp2px_48 and width keeps the aspect ratio, so a 300x100
            // drawable gets three times dp2px_48. The float cast keeps integer division from
            // truncating the ratio.
            layoutParams.width = (int) ((float) Utils.dp2px_48 / h * w);
            iv.setLayoutParams(layoutParams);
        }
    }

    public void start(String url, int position) {
        this.position = position;
        GlideUtils.loadDrawable(iv.getContext(), url, this);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

}

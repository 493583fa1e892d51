/*
 * vlayout bind callback that fetches an image by URL through GlideUtils. Once the image is ready,
 * it sets the loaded drawable as the background of the section's layout view.
 */
package com.talnera.anfinal.refresh.vlayout;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talnera.anfinal.glide.GlideUtils;

public class VLayoutBindListener implements BaseLayoutHelper.LayoutViewBindListener {
    private String imgUrl ;
    public VLayoutBindListener(String imgUrl){
        this.imgUrl = imgUrl ;
    }
    @Override
    public void onBind(View layoutView, BaseLayoutHelper helper) {
        GlideUtils.loadDrawable(layoutView.getContext(), imgUrl, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Runs when the load completes, not during onBind, so the view keeps its previous
                // background until then.
                layoutView.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}

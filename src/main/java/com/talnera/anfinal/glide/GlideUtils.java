/*
 * Wraps Glide request chains for an ImageView: a plain load, a center crop with rounded corners, a
 * circle crop, or delivery into a custom target. Each chain starts from Glide.with(context), so
 * the request follows that context's lifecycle, and ends with into(...), which starts the load.
 */
package com.talnera.anfinal.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 加载图片<br/>
 * placeholderRes、errorRes：加载中和加载失败时显示的图片，0 为不显示
 */
public class GlideUtils {

    public static void load(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        load(context, imageView, url, placeholderRes, errorRes, null);
    }

    /**
     * listener 按 Glide 的约定：返回 false 时 Glide 继续设置图片（或错误图片）
     */
    public static void load(Context context, ImageView imageView, String url, int placeholderRes, int errorRes,
                            RequestListener<Drawable> listener) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).listener(listener).into(imageView);
    }

    /**
     * 圆角，radius 为 px
     */
    public static void loadRound(Context context, ImageView imageView, String url,
                                 RoundedCornersTransformation.CornerType cornerType, int radius) {
        // Passes 0 for both resources.
        loadRound(context, imageView, url, cornerType, radius, 0, 0);
    }

    public static void loadRound(Context context, ImageView imageView, String url,
                                 RoundedCornersTransformation.CornerType cornerType, int radius,
                                 int placeholderRes, int errorRes) {
        // Order matters here. CenterCrop first fills the target size, then the corners are rounded
        // on that cropped bitmap, and a margin of 0 puts the rounding at the bitmap edge. Example:
        // radius 20 with CornerType.TOP rounds only the two top corners, by 20 px.
        RequestOptions options = RequestOptions.bitmapTransform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, cornerType)));
        Glide.with(context).load(url).apply(options).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static void loadCircle(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        // circleCropTransform replaces any other transformation for this request.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    /**
     * 加载到 target，例如设为背景
     */
    public static void loadDrawable(Context context, String url, CustomTarget<Drawable> target) {
        // No placeholder, error image or transformation is applied here; the target receives the
        // decoded drawable and decides how to show it.
        Glide.with(context).load(url).into(target);
    }
}

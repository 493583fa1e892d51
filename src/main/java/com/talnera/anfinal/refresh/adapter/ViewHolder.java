/*
 * Caches the child views of one inflated list row and offers chained setters that bind text,
 * colors, visibility, click listeners, backgrounds and images onto them. init must run before any
 * lookup, because every setter resolves its view through findViewById. That method searches
 * rootView once per id and then serves the cached result. Image setters hand loading to GlideUtils
 * with the view's own context. Color setters first resolve resource ids to color values through
 * Utils.getColor.
 */
package com.talnera.anfinal.refresh.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.utils.Utils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * describe：用来加载ListView或者RecyclerView的item时,进行相关view的加载
 */
public class ViewHolder{

    /**
     * Id-to-view cache, filled lazily so that repeated binds of a recycled row skip the hierarchy
     * search.
     */
    private SparseArray<View> mViews;
    private int viewLayoutId;
    private View rootView;

    public ViewHolder() {
        mViews = new SparseArray<>();
    }

    public void init(View rootView, int viewLayoutId){
        this.rootView =rootView;
        this.viewLayoutId = viewLayoutId;
    }

    public View getRootView(){
        return rootView;
    }

    public int getViewLayoutId(){
        return viewLayoutId;
    }

    /**
     * The unchecked cast returns whatever type the caller assigns to; a mismatch with the real
     * view class fails with ClassCastException at the call site.
     */
    public <T extends View> T findViewById(int viewId){
        View view = mViews.get(viewId);
        // A missing id is searched again on each call, because the stored null reads back as null.
        if(view == null){
            view = rootView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        return (T) view;
    }

    /**
     * Returns this, like every setter below, so bindings can be chained in one expression.
     */
    public  ViewHolder setText(int viewId, CharSequence text){
        TextView view = findViewById(viewId);
        view.setText(text);
        return this;
    }

    /**
     * textColorRes is a resource id, not a color value; it is resolved against the view's context.
     */
    public  ViewHolder setTextColor(int viewId, @ColorRes int textColorRes){
        TextView view = findViewById(viewId);
        int textColor = Utils.getColor(view.getContext(),textColorRes);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * TextView.setTextSize with one argument treats the value as scaled pixels.
     */
    public  ViewHolder setTextSize(int viewId, float textSize){
        TextView view = findViewById(viewId);
        view.setTextSize(textSize);
        return this;
    }

    public  ViewHolder setTextAndColor(int viewId, CharSequence text, @ColorRes int textColorRes){
        TextView view = findViewById(viewId);
        view.setText(text);
        int textColor = Utils.getColor(view.getContext(),textColorRes);
        view.setTextColor(textColor);
        return this;
    }

    public  ViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener){
        View view =  findViewById(viewId);
        view.setOnClickListener(clickListener);
        return this;
    }

    public  ViewHolder setViewShow(int viewId){
        View view =  findViewById(viewId);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * GONE frees the view's layout space, whereas setViewInVisible keeps the space but hides the
     * content.
     */
    public  ViewHolder setViewHide(int viewId){
        View view =  findViewById(viewId);
        view.setVisibility(View.GONE);
        return this;
    }

    public  ViewHolder setViewInVisible(int viewId){
        View view =  findViewById(viewId);
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    public  ViewHolder setImage(int viewId, @DrawableRes int drawableRes){
        ImageView view = findViewById(viewId);
        view.setImageResource(drawableRes);
        return this;
    }

    public  ViewHolder setImage(int viewId, String url){
        ImageView view = findViewById(viewId);
        // Passes 0 for the placeholder and error resources; the four-argument overload lets
        // callers supply them.
        GlideUtils.load(view.getContext(),view,url,0,0);
        return this;
    }

    public  ViewHolder setImage(int viewId, String url,int placeholderRes ,int errorRes ){
        ImageView view = findViewById(viewId);
        GlideUtils.load(view.getContext(),view,url,placeholderRes,errorRes);
        return this;
    }

    /**
     * cornerType and radius go to the rounded-corner transformation from the glide transformations
     * library.
     */
    public  ViewHolder setRoundImage(int viewId, String url, RoundedCornersTransformation.CornerType cornerType, int radius){
        ImageView view = findViewById(viewId);
        GlideUtils.loadRound(view.getContext(),view,url,cornerType,radius,0 , 0);
        return this;
    }

    public  ViewHolder setRoundImage(int viewId, String url, RoundedCornersTransformation.CornerType cornerType, int radius ,int placeholderRes ,int errorRes){
        ImageView view = findViewById(viewId);
        GlideUtils.loadRound(view.getContext(),view,url,cornerType,radius,placeholderRes , errorRes);
        return this;
    }

    public  ViewHolder setCircleImage(int viewId, String url ){
        ImageView view = findViewById(viewId);
        GlideUtils.loadCircle(view.getContext(),view,url,0,0);
        return this;
    }

    public  ViewHolder setCircleImage(int viewId, String url, int placeholderRes ,int errorRes){
        ImageView view = findViewById(viewId);
        GlideUtils.loadCircle(view.getContext(),view,url,placeholderRes ,errorRes);
        return this;
    }


    public ViewHolder setBackgroundRes(int viewId, @DrawableRes int backgroundRes){
        View view = findViewById(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Takes the color resource used for the background.
     */
    public ViewHolder setBackgroundColor(int viewId, @ColorRes int backgroundColorRes){
        // Unlike setBackgroundRes, which takes a drawable id, this method first resolves a color
        // id to a color value.
        View view = findViewById(viewId);
        int color = Utils.getColor(view.getContext(),backgroundColorRes);
        view.setBackgroundColor(color);
        return this;
    }

}

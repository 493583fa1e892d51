/*
 * Holds one ViewPager and fills it from either image URLs or ready-made views, whichever setter
 * was called last. notifyDataSetChanged builds the page list, wires click and long-click listeners
 * that report each page's index, installs a new adapter and restarts auto play. Auto play is a
 * single self-reposting Runnable. It is cancelled on touch down and on detach, and rescheduled on
 * touch up, cancel and attach, each time after removing any pending copy so that only one copy
 * runs.
 */
package com.talnera.anfinal.widget.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右滑动的 banner，页面是 setViews 给的 view，或 setViewUrls 给的图片（由 ImageLoader 加载）<br/>
 * 设置好后调用 notifyDataSetChanged 创建页面；自动播放时每隔几秒翻到下一页，最后一页后回到第一页<br/>
 * 点击回调的 position 是页面在列表中的下标
 */
public class BannerLayout extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 3000;

    private ViewPager viewPager;
    private List<String> urls;
    private List<View> views;
    private List<View> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean autoPlay;
    private OnBannerItemClickListener listener;

    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with 3 pages, page 2 moves to (2 + 1) % 3 = 0. The task is
            // only scheduled when there is more than one page, so the size is never 0 here.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewUrls(List<String> urls) {
        this.urls = urls;
        // The two sources exclude each other, so setting one clears the other.
        this.views = null;
    }

    public void setViews(List<View> views) {
        this.views = views;
        this.urls = null;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Takes effect at the next notifyDataSetChanged, attach or touch release.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        // Starts from a fresh list, so the old adapter's list is left as it was.
        pages = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without an image loader, the image pages stay blank.
                if (imageLoader != null) imageLoader.displayImage(getContext(), url, imageView);
                pages.add(imageView);
            }
        } else if (views != null) {
            pages.addAll(views);
        }
        for (int i = 0; i < pages.size(); i++) {
            // Final copy for the listeners; it reports the page's index in pages.
            final int position = i;
            pages.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                }
            });
            pages.get(i).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onLongItemClick(position);
                    // Consumes the long click only when a listener is set.
                    return listener != null;
                }
            });
        }
        viewPager.setAdapter(new BannerPagerAdapter(pages));
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Removing first keeps a single pending task, even when this is called repeatedly.
        removeCallbacks(autoPlayTask);
        if (autoPlay && pages.size() > 1) postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
    }

    /**
     * 手指按下时暂停自动播放，抬起后重新计时
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // Touches are only watched here, never consumed.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop so it does not keep running while the view is off screen.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private List<View> pages;

        BannerPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are their own keys, so the view and the object are the same instance.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            // Each page view is added when its item is created and removed in destroyItem, since a
            // view can have only one parent.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Loads url into the page's ImageView; notifyDataSetChanged calls it once per URL.
     */
    public interface ImageLoader {
        void displayImage(Context context, String url, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);

        void onLongItemClick(int position);
    }
}

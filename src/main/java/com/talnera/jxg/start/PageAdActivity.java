/*
 * Shows the START_PAGE_VIEWPAGER ads as a manually swiped banner. getDatas collects each advert's
 * image URL in list order and gives them to BannerLayout with a Glide loader and a click listener.
 * A tap records the position in nowIndex. gotoNext then opens the main screen only when that
 * position is the last advert.
 */
package com.talnera.jxg.start;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.widget.other.BannerLayout;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;

public class PageAdActivity extends AnFinalActivity {
    protected List<Advert> adverts;
    /**
     * Index into adverts of the current banner item; it matches the banner position because the
     * URL list keeps the adverts' order.
     */
    protected int nowIndex = 0;

    private BannerLayout bannerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.eeui_banner;
    }

    @Override
    protected void initView(View view) {
        bannerLayout = view.findViewById(R.id.v_banner);
        getDatas();
    }

    protected void getDatas() {
        // Fetched with true; the result is used without a null check, so the group must exist,
        // which ImageAdActivity checks before starting this activity.
        AdvertGroup advertGroup = Jxg.getAppInitData().getAdvertGroupByShowStyle(ShowLocationEnum.START_PAGE.getType(), ShowStyleEnum.START_PAGE_VIEWPAGER.getType(), true);
        adverts = advertGroup.getAdverts();

        List<String> imgUrlList = new ArrayList<>();
        for (int i = 0; i < adverts.size(); i++) {
            imgUrlList.add(adverts.get(i).getImgUrl());
        }
        bannerLayout.setViewUrls(imgUrlList);
        // Autoplay is off, so the user moves between items by swiping.
        bannerLayout.setAutoPlay(false);

        bannerLayout.setImageLoader(new BannerLayout.ImageLoader() {
            @Override
            public void displayImage(Context context, String url, ImageView imageView) {
                GlideUtils.load(context, imageView, url, 0, 0);
            }
        });
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped ad becomes the current one; gotoNext enters the main screen only
                // from the last.
                nowIndex = position;
                gotoNext();
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });
        // Called after the URLs, loader and listener are all set.
        bannerLayout.notifyDataSetChanged();
    }

    protected void gotoNext() {
        // With 3 adverts only position 2 enters; an empty list gives -1, which no index matches.
        if (nowIndex == adverts.size() - 1) {
            Jxg.jumpMainActivity(this);
        }
    }
}

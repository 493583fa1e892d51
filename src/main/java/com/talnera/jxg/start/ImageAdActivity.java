/*
 * Start-page splash ad with a countdown. initView takes the START_PAGE_POP_AD group and shows its
 * image, or a bundled logo when no http URL is present. It starts a one-second tick in which the
 * activity posts itself to a Handler. The tick, or a tap on skip, ends in gotoJump. gotoJump opens
 * PageAdActivity when a START_PAGE_VIEWPAGER group exists and the main screen otherwise, then
 * finishes.
 */
package com.talnera.jxg.start;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.util.Jxg;

public class ImageAdActivity extends AnFinalActivity implements Runnable {
    /**
     * The 5 is replaced in initView by the parsed duration, or by 3.
     */
    protected int time = 5;
    protected Handler handler;
    protected TextView tv_guide_skip;
    protected ImageView iv_guide_bg;
    protected AdvertGroup advertGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_image;
    }

    @Override
    protected void initView(View view) {
        tv_guide_skip = view.findViewById(R.id.tv_guide_skip);
        tv_guide_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoJump();
            }
        });

        iv_guide_bg = view.findViewById(R.id.iv_guide_bg);
        // Passes true, so the group is used once.
        advertGroup = Jxg.getAppInitData().getAdvertGroupByShowStyle(ShowLocationEnum.START_PAGE.getType(), ShowStyleEnum.START_PAGE_POP_AD.getType(), true);
        // advertGroup is used without a null check, so a START_PAGE_POP_AD group must exist when
        // this activity starts.
        String showParams = advertGroup.getShowStyleParams();
        String imgUrl = advertGroup.getImgUrl();
        if (imgUrl == null || !imgUrl.contains("http")) {
            iv_guide_bg.setImageResource(R.mipmap.v3_logo);
        } else {
            GlideUtils.load(this, iv_guide_bg, imgUrl, 0, 0);
        }

        int tmpTime;
        try {
            // The seconds come from the first comma-separated field: "4,x" gives 4. A null or
            // non-numeric value lands in the catch and gives 3.
            tmpTime = Integer.parseInt(showParams.split(",")[0]);
        } catch (Exception e) {
            tmpTime = 3;
        }
        time = tmpTime;
        tv_guide_skip.setText("跳过(" + tmpTime + "秒)");
        // A handler type of 0 leaves the image without a click action.
        if (advertGroup.getHandlerType() != 0) {
            iv_guide_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Jxg.clickAd(ImageAdActivity.this, advertGroup.getHandlerType(), advertGroup.getHandlerParams());
                }
            });
        }

        handler = new Handler();
        // The first tick fires one second after setup.
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        // With time 3 the label reads 2, 1, then 0, and the jump happens on the third tick, three
        // seconds in.
        time--;
        tv_guide_skip.setText("跳过(" + time + "秒)");
        if (time <= 0) {
            gotoJump();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so run cannot update views after the activity is gone.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    void gotoJump() {
        // Stops the countdown so a skip tap is not followed by a second jump from run.
        handler.removeCallbacks(this);
        // Passes false, only checking that the group exists; PageAdActivity later fetches it with
        // true.
        AdvertGroup advertGroup1 = Jxg.getAppInitData().getAdvertGroupByShowStyle(ShowLocationEnum.START_PAGE.getType(), ShowStyleEnum.START_PAGE_VIEWPAGER.getType(), false);
        // pageType only selects the branch below.
        int pageType = advertGroup1 != null ? 11 : 100;
        if (pageType == 11) {
            startActivity(new Intent(this, PageAdActivity.class));
        } else {
            Jxg.jumpMainActivity(this);
        }
        // Finishing keeps the back key from returning to the splash.
        finish();
    }
}

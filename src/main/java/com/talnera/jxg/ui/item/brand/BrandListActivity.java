/*
 * Opens a tabbed brand list described by a JSON string in the handlerParams intent extra, which
 * supplies the page type and the title. A loading view in fl_root shows while the brand market
 * page is requested with only the base params. On success, the top-tab advert group and its style
 * JSON yield one styled tab button and one BrandListFragment page per advert, and then the loading
 * view is dropped. On failure, the loading view shows the error and a tap retries.
 */
package com.talnera.jxg.ui.item.brand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.base.AnFinalActivity;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.RefreshLoaderUiTypeEnum;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabViewPagerScrollBar;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.BrandPageData;
import com.talnera.jxg.response.enums.ShowLocationEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 滑动+列表
 */
public class BrandListActivity extends AnFinalActivity {
    /**
     * Overwritten in initView by optInt, so this 1 never reaches a page; with no type key the
     * value becomes 0.
     */
    int type = 1;
    TextView tv_title;
    FrameLayout fl_root;
    LazyFragmentAdapter fragmentAdapter;
    DefaultRefreshLoadingUi refreshLoadingUi;

    @Override
    protected void initView(View view) {
        ImmersionBar.with(this).init();
        ScreenUtils.initBarHeight(view.findViewById(R.id.gd_id_title_status_bar));
        String handlerParamsJson = getIntent().getStringExtra("handlerParams");
        JSONObject handlerParams = null;
        // getStringExtra returns null when the extra is absent, and new JSONObject(null) throws,
        // so a missing extra lands in the catch just like malformed JSON. For example, no extra
        // gives an empty object, type 0, an empty title, and pages that use MarketAdapterView
        // rather than BrandAdapterView.
        try {
            handlerParams = new JSONObject(handlerParamsJson);
        } catch (Exception e) {
            // 参数缺失或无效时使用空参数
            handlerParams = new JSONObject();
        }
        type = handlerParams.optInt("type");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(handlerParams.optString("title", ""));

        refreshLoadingUi = new DefaultRefreshLoadingUi(this);
        fl_root = view.findViewById(R.id.fl_root);
        refreshLoadingUi.addTo(fl_root);
        refreshLoadingUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInitDatas();
            }
        });
        refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.LOAD, null, 0);
        loadInitDatas();
    }

    void loadInitDatas() {
        // Unlike BrandFragment, no type, item type or paging params are added to the request.
        Http.post(this, Api.createParams(), Api.brandMarketPage(), new DefaultHttpCallback<BrandPageData>() {
            @Override
            protected void onSuccess(BrandPageData data) {
                refreshData(data);
            }

            @Override
            protected void onFailure() {
                refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, msg, 0);
            }
        });
    }

    // 布局
    void refreshData(BrandPageData data) {
        // Each advert in the group maps to one tab button, styled by the group's
        // showStyleParamJson, and to one page at the same index. The intent's type is passed to
        // every page.
        AdvertGroup advertGroup = AdvertGroup.getAdvertGroup(data.getAdvertGroups(), ShowLocationEnum.BRAND_LIST_PAGE_TOP_TAB);
        JSONObject showStyleParamJson = advertGroup.getShowStyleParamJson();
        List<Advert> adverts = advertGroup.getAdverts();
        fragmentAdapter = new LazyFragmentAdapter(getSupportFragmentManager(), new ArrayList<>());
        List fragments = fragmentAdapter.getFragments();
        TabBtnGroup tabBtnGroup = new TabBtnGroup();
        List<TabBtnData> tabBtnDatas = new ArrayList<>();
        for (int i = 0; i < adverts.size(); i++) {
            Advert advert = adverts.get(i);
            tabBtnDatas.add(Advert.create(advert, showStyleParamJson));
            fragments.add(BrandListFragment.create(type, advert.getHandlerTypeParams(), i));
        }
        ViewPager view_pager = findViewById(R.id.view_pager);

        view_pager.setAdapter(fragmentAdapter);
        TextView tab_bar_frist = findViewById(R.id.tv_frist);
        LinearLayout tab_bar_scroll_layout = findViewById(R.id.tab_bar_scroll_layout);
        // Padding comes from the style JSON's tabPadding key; a null style object and a missing
        // key both give 10.
        tabBtnGroup.buildTabTxt(this, tabBtnDatas, tab_bar_frist, tab_bar_scroll_layout, showStyleParamJson == null ? 10 : showStyleParamJson.optInt("tabPadding", 10));
        TabViewPagerScrollBar tab_bar = findViewById(R.id.tab_bar);
        // The tab bar is made visible only once it has buttons, and initStyle receives the same
        // style JSON as the buttons.
        tab_bar.setVisibility(View.VISIBLE);
        tab_bar.init(findViewById(R.id.tab_bar_scroll), tab_bar_scroll_layout, view_pager, tabBtnGroup, true);
        tab_bar.initStyle(showStyleParamJson);
        tab_bar.setCurrent(0);
        // The loading UI is set to OVER before its view is removed from fl_root, which also makes
        // its retry listener unreachable from then on.
        refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.OVER, null, 0);
        fl_root.removeView(refreshLoadingUi.getView());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.v3_activity_item_scroll_tab;
    }

}

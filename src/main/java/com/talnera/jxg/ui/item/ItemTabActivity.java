/*
 * Builds a tabbed item-list screen from a JSON string passed in the intent extra "handlerParams",
 * then posts to a configurable endpoint and turns each returned Advert into one tab and one
 * ItemFragment page. initView must run first, because it fills the url, enum and adapterType
 * fields that loadDatas and refreshData read later. The loading overlay shows a spinner while the
 * request is in flight and an error state on failure, where a tap retries. Once the tabs and pager
 * are wired together, the overlay is hidden.
 */
package com.talnera.jxg.ui.item;

import android.view.View;
import android.widget.FrameLayout;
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
import com.talnera.anfinal.widget.tabb.TabViewPagerBar;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.ui.home.ItemFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 频道TAB页
 */
public class ItemTabActivity extends AnFinalActivity {


    DefaultRefreshLoadingUi refreshLoadingUi;
    TextView tv_title;
    String url = null;
    SearchItemEnum searchItemEnum;
    SearchItemSortTypeEnum searchItemSortTypeEnum;
    LazyFragmentAdapter fragmentAdapter;
    ShowLocationEnum showLocationEnum;
    int adapterType = 0;


    @Override
    protected void initView(View rootView) {


        ImmersionBar.with(this)
                .init();

        ScreenUtils.initBarHeight(rootView.findViewById(R.id.gd_id_title_status_bar));
        String handlerParams = getIntent().getStringExtra("handlerParams");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(handlerParams);
        } catch (Exception e) {
            // missing or malformed params: fall back to the defaults below
            jsonObject = new JSONObject();
        }
        // A relative path; loadDatas prefixes it with Api.getAppUrl(), so a full address must not
        // be passed here.
        url = jsonObject.optString("httpUrl", "app/openapi/itemTabPageData");
        int searchType = jsonObject.optInt("searchType", SearchItemEnum.APP_SEARCH_BY_DEFAULT.getType());
        int sortType = jsonObject.optInt("sortType", SearchItemSortTypeEnum.TIME_DOWN.getType());
        int location = jsonObject.optInt("location", -1);
        adapterType = jsonObject.optInt("adapterType", 0);

        // Converts the raw int codes into enum values once, so every fragment built in refreshData
        // gets the same search type, sort order and show location.
        searchItemEnum = SearchItemEnum.get(searchType);
        showLocationEnum = ShowLocationEnum.get(location);
        searchItemSortTypeEnum = SearchItemSortTypeEnum.get(sortType);


        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(jsonObject.optString("title", ""));
        refreshLoadingUi = new DefaultRefreshLoadingUi(this);
        FrameLayout rl_content = rootView.findViewById(R.id.fl_root);
        refreshLoadingUi.addTo(rl_content);
        // The overlay stays in the LOAD state until the callback either fills the tabs or switches
        // it to ERROR.
        refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.LOAD, null, 0);
        // Each tap sends a new request. A later success rebuilds the adapter and tabs from scratch
        // rather than adding to the old ones.
        refreshLoadingUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDatas();
            }
        });
        loadDatas();
    }


    void loadDatas() {


        // The local variable shadows the field. With the default field value, the request goes to
        // Api.getAppUrl() followed by "app/openapi/itemTabPageData".
        String url = Api.getAppUrl() + this.url;
        Http.post(this, Api.createParams(), url, new DefaultHttpCallback<AdvertGroup>() {
            @Override
            protected void onSuccess(AdvertGroup o) {
                refreshData(o);
            }

            @Override
            protected void onFailure() {
                // In the ERROR state, a tap on the overlay reaches the listener set in initView
                // and retries.
                refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, msg, 0);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.v3_activity_item_tab;
    }


    /**
     * Builds the tab buttons and the pages in one loop, so tab k and page k always come from the
     * same Advert.
     */
    void refreshData(AdvertGroup advertGroup) {
        JSONObject showStyleParam = advertGroup.getShowStyleParamJson();

        List<Advert> adverts = advertGroup.getAdverts();
        // The adapter starts with an empty list. Pages are added to the list returned by
        // getFragments, and all of this happens before the adapter is attached to the pager below.
        fragmentAdapter = new LazyFragmentAdapter(getSupportFragmentManager(), new ArrayList<>());
        List fragments = fragmentAdapter.getFragments();

        List<TabBtnData> tabs = new ArrayList<>();
        for (int k = 0; k < adverts.size(); k++) {
            Advert advert = adverts.get(k);
            TabBtnData tab = Advert.create(advert, showStyleParam);
            tabs.add(tab);
            fragments.add(ItemFragment.create(searchItemEnum, searchItemSortTypeEnum, advert.getHandlerTypeParams(), adapterType, 0, showLocationEnum, advert.getHandlerTypeParams(), null, null));
        }

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(fragmentAdapter);

        TabViewPagerBar tab_bar = findViewById(R.id.tab_bar);
        TabBtnGroup tabBtnGroup = new TabBtnGroup();
        // Tab padding comes from "tabPadding" in the style JSON, and falls back to 20 when the
        // style JSON is null or has no such key; for example, {"tabPadding":12} gives 12.
        tabBtnGroup.buildTabTxt(this, tabs, null, tab_bar,showStyleParam!=null?showStyleParam.optInt("tabPadding",20):20);
        findViewById(R.id.rl_tab_bar).setVisibility(View.VISIBLE);
        // Binds the tab bar to the pager only after both have their full contents, so the tab
        // count matches the page count.
        tab_bar.init(viewPager, tabBtnGroup, false);
        tab_bar.initStyle(showStyleParam);

        // Selects the first tab and then hides the overlay; that is the last step of a successful
        // load.
        tab_bar.setCurrent(0);
        refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.HIDE, null, 0);


    }


}

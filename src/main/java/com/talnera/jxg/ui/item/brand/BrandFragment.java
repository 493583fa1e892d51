/*
 * Shows a brand channel: a loading view stands in for the hidden content until one request to the
 * brand market page returns. The top-tab advert group is then turned into one tab button and one
 * BrandListFragment page per advert, and these are linked through a ViewPager and a scrolling tab
 * bar. The paging and filter fields here are only sent as request parameters, and each page
 * fragment loads its own list. A failed request, or a response without advert groups, leaves the
 * loading view in its error state, and tapping it repeats the request.
 */
package com.talnera.jxg.ui.item.brand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.RefreshLoaderUiTypeEnum;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;
import com.talnera.anfinal.widget.tabb.HorizontalScrollViewImpl;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabViewPagerScrollBar;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.BrandPageData;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Skin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandFragment extends AnFinalFragment implements View.OnClickListener {
    DefaultRefreshLoadingUi loadingUi;
    /**
     * Request fields for getTabDatas. Nothing in this class changes them, so every request sends
     * type 1, item type 0, page 1 and size 10.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int type = 1;
    int itemTypeId = 0;
    FrameLayout fl_root;
    TextView tab_bar_frist;
    HorizontalScrollViewImpl tab_bar_scroll;
    LinearLayout tab_bar_scroll_layout;
    ImageView tab_bar_iv_down;
    ViewPager view_pager;
    TabViewPagerScrollBar tab_bar;
    LazyFragmentAdapter fragmentAdapter;

    TabBtnGroup tabBtnGroup;

    @Override
    protected void initView(View view) {
        fl_root = view.findViewById(R.id.fl_root);
        View root = view.findViewById(R.id.ll_root);
        // The content stays hidden until refreshView makes it visible, and the loading view added
        // to fl_root is what shows meanwhile.
        root.setVisibility(View.GONE);
        loadingUi = new DefaultRefreshLoadingUi(getAnFinalActivity());
        loadingUi.addTo(fl_root);
        // Retries on tap, which also covers the error states set by either callback below.
        loadingUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTabDatas();
            }
        });
        loadingUi.showUi(RefreshLoaderUiTypeEnum.LOAD, "加载中", 0);
        getTabDatas();
    }

    private void refreshView(BrandPageData data) {
        // The loading view is taken out of fl_root here, and nothing in this class adds it back.
        fl_root.removeView(loadingUi.getView());
        View root = fl_root.findViewById(R.id.ll_root);
        root.setVisibility(View.VISIBLE);
        ScreenUtils.initBarHeight(fl_root.findViewById(R.id.gd_id_title_status_bar));
        fl_root.findViewById(R.id.ll_search).setOnClickListener(this);
        tab_bar = fl_root.findViewById(R.id.tab_bar);
        tab_bar_frist = fl_root.findViewById(R.id.tab_bar_frist);
        tab_bar_scroll = fl_root.findViewById(R.id.tab_bar_scroll);
        tab_bar_scroll_layout = fl_root.findViewById(R.id.tab_bar_scroll_layout);
        tab_bar_iv_down = fl_root.findViewById(R.id.tab_bar_iv_down);
        view_pager = fl_root.findViewById(R.id.view_pager);
        TabBtnData btnFirst = new TabBtnData();
        btnFirst.setFontSize(16);
        btnFirst.setFontColor(Skin.font_3);
        btnFirst.setsFontSize(16);
        btnFirst.setsFontColor(Skin.qxj_main_red);


        // Pages are added through the list returned by getFragments, and all of them are added
        // before the adapter is set on the pager below.
        fragmentAdapter = new LazyFragmentAdapter(getChildFragmentManager(), new ArrayList<>());
        List fragments = fragmentAdapter.getFragments();
        // Only the BRAND_LIST_PAGE_TOP_TAB group drives the tabs. Its advert at index i yields
        // both the i-th page and the i-th button, so pages and buttons stay aligned.
        AdvertGroup topTabGroup = AdvertGroup.getAdvertGroup(data.getAdvertGroups(), ShowLocationEnum.BRAND_LIST_PAGE_TOP_TAB);
        List<TabBtnData> tabBtnDatas = new ArrayList<>();
        List<Advert> adverts = topTabGroup.getAdverts();
        for (int i = 0; i < adverts.size(); i++) {
            Advert advert = adverts.get(i);
            // type is 1 here, so each page shows brand rows, and the advert's handlerTypeParams
            // becomes that page's item type id.
            fragments.add(BrandListFragment.create(type, advert.getHandlerTypeParams(), i));
            // 初始化button列表
            TabBtnData btnData = Advert.create(advert, null);
            tabBtnDatas.add(btnData);
        }
        view_pager.setAdapter(fragmentAdapter);

        tabBtnGroup = new TabBtnGroup();
        // Tab padding is fixed at 10 here, while BrandListActivity reads it from the group's style
        // params.
        tabBtnGroup.buildTabTxt(getAnFinalActivity(), tabBtnDatas, tab_bar_frist, tab_bar_scroll_layout, 10);
        // The bar is bound only after the pager has its adapter and the buttons exist.
        // setCurrent(0) then selects the first tab.
        tab_bar.init(tab_bar_scroll, tab_bar_scroll_layout, view_pager, tabBtnGroup, true);
        tab_bar.setLineColor(Skin.qxj_main_red);
        tab_bar.setCurrent(0);
    }

    private void getTabDatas() {
        Map<String, String> params = Api.createParams();
        params.put("type", type + "");
        params.put("itemTypeId", itemTypeId + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        Http.post(getContext(), params, Api.brandMarketPage(), new DefaultHttpCallback<BrandPageData>() {
            @Override
            protected void onSuccess(BrandPageData data) {
                // A response with no advert groups can't yield tabs, so it is shown as an error,
                // and tapping that view calls getTabDatas again.
                if (data.getAdvertGroups() == null) {
                    loadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, "品牌频道加载失败", 0);
                } else {
                    refreshView(data);
                }
            }

            @Override
            protected void onFailure() {
                // msg comes from DefaultHttpCallback and becomes the error text.
                loadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, msg, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                break;
        }
    }

}

/*
 * Fetches the flow page configuration once, then builds a tab bar and ViewPager with one
 * FlowFragment per article type. Until that succeeds, a loading overlay covers the hidden content,
 * and a tap on the overlay retries. refreshView removes the overlay and sets loadingUi to null,
 * and both callbacks check that null to ignore late answers.
 */
package com.talnera.jxg.ui.flow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.RefreshLoaderUiTypeEnum;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;
import com.talnera.anfinal.widget.tabb.HorizontalScrollViewImpl;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabViewPagerBar;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.AppInitData;
import com.talnera.jxg.response.entity.FlowPageData;
import com.talnera.jxg.response.entity.ItemType;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.ui.ThemeFragment;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FlowTabFragment extends ThemeFragment implements View.OnClickListener {

    FrameLayout fl_root;
    DefaultRefreshLoadingUi loadingUi;
    LazyFragmentAdapter fragmentAdapter;
    TabViewPagerBar tab_bar;
    HorizontalScrollViewImpl tab_bar_scroll;
    LinearLayout tab_bar_scroll_layout;
    ViewPager view_pager;

    @Override
    protected void initView(View viewRoot) {
        fl_root = viewRoot.findViewById(R.id.fl_root);

        // The overlay is added on top of fl_root while ll_root, the real content, stays hidden
        // until the data arrives.
        loadingUi = new DefaultRefreshLoadingUi(getAnFinalActivity());
        loadingUi.addTo(fl_root);
        fl_root.findViewById(R.id.ll_root).setVisibility(View.GONE);

        loadingUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTabDatas();
            }
        });
    }

    /**
     * Runs once per fragment, since the null check in the callbacks stops any later call.
     */
    void refreshView(FlowPageData flowPageData) {
        fl_root.removeView(loadingUi.getView());
        loadingUi = null;
        fl_root.findViewById(R.id.ll_root).setVisibility(View.VISIBLE);

        ScreenUtils.initBarHeight(fl_root.findViewById(R.id.gd_id_title_status_bar));
        tab_bar = fl_root.findViewById(R.id.tab_bar);
        tab_bar_scroll = fl_root.findViewById(R.id.tab_bar_scroll);
        tab_bar_scroll_layout = fl_root.findViewById(R.id.tab_bar_scroll_layout);
        view_pager = fl_root.findViewById(R.id.view_pager);


        fragmentAdapter = new LazyFragmentAdapter(getChildFragmentManager(), new ArrayList<>());
        // Tab styling comes from the advert group for the flow page and nav-tab style; the JSON
        // may be null, so each use below checks it or passes it on.
        JSONObject styleJson = AppInitData.getAdvertGroupByShowStyle(flowPageData.getAdvertGroups(), ShowLocationEnum.FLOW_PAGE.getType(), ShowStyleEnum.NAV_TAB.getType(), true).getShowStyleParamJson();

        // The adapter's own fragment list is filled in place, so tabs and pages are added in the
        // same order and index i of each matches article type i.
        List fragments = fragmentAdapter.getFragments();
        List<TabBtnData> tabBtnDatas = new ArrayList<>();
        List<ItemType> itemTypes = flowPageData.getArticleTypes();
        for (int i = 0; i < itemTypes.size(); i++) {
            ItemType type = itemTypes.get(i);
            fragments.add(FlowFragment.create(type));
            tabBtnDatas.add(TabBtnData.create(type.getImgUrl(), type.getName(), styleJson, Jxg.serverResChangeClientRes));
        }

        // The adapter is attached only after the list is filled, so the pager sees every page from
        // the start.
        view_pager.setAdapter(fragmentAdapter);


        TabBtnGroup tabBtnGroup = new TabBtnGroup();
        // Falls back to 20 when the style JSON is missing or has no tabPadding key.
        int tabPadding = 20;
        if (styleJson != null) {
            tabPadding = styleJson.optInt("tabPadding", 20);
        }
        tabBtnGroup.buildTabTxt(getContext(), tabBtnDatas, null, tab_bar, tabPadding);
        tab_bar.init(view_pager, tabBtnGroup, false);
        tab_bar.initStyle(styleJson);

        // The first tab is selected once the bar is linked to the pager.
        tab_bar.setCurrent(0);
    }

    @Override
    public void onFragmentOneInit() {
        getTabDatas();
    }

    /**
     * Called from onFragmentOneInit and from taps on the overlay, both while loadingUi is still
     * set; it shows the loading state before posting.
     */
    void getTabDatas() {
        loadingUi.showUi(RefreshLoaderUiTypeEnum.LOAD, null, 0);
        Map<String, String> map = Api.createParams();
        Http.post(getAnFinalActivity(), map, Api.flowPageData(), new DefaultHttpCallback<FlowPageData>() {
            @Override
            protected void onSuccess(FlowPageData flowPageData) {
                // A tap on the overlay while loading sends a second fetch; once one has succeeded
                // (loadingUi null), the other answer is dropped.
                if (loadingUi == null) return;
                refreshView(flowPageData);
            }

            @Override
            protected void onFailure() {
                if (loadingUi == null) return;
                // The error state stays on the overlay, and its click listener lets a tap retry.
                FlowTabFragment.this.loadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, msg, 0);
            }

        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_flow;
    }
}

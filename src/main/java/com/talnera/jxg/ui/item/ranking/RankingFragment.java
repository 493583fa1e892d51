/*
 * Builds a ranking page whose tabs and pages both come from one advert group returned by the
 * ranking endpoint. initView sizes the title bar and background and adds a loading overlay, with
 * retry on tap. onFragmentOneInit shows the loading state and calls loadDatas. On success
 * refreshData creates one tab and one RankingItemFragment per advert, in the same order, inside a
 * ViewPager linked to the tab bar, then hides the overlay. An empty advert list or a failed
 * request leaves the overlay showing the empty or error state.
 */
package com.talnera.jxg.ui.item.ranking;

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
import com.talnera.anfinal.utils.Utils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabViewPagerScrollBar;
import com.talnera.jxg.R;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.RankingPageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankingFragment extends AnFinalFragment {
    DefaultRefreshLoadingUi refreshLoadingUi;

    ImageView iv_title_bar;
    ImageView iv_fragment_bg;

    TextView tv_title;

    TabViewPagerScrollBar tab_bar;
    LazyFragmentAdapter fragmentAdapter;
    /**
     * True after the last request succeeded and false after it failed. This class only writes it.
     */
    boolean dataBool = false;

    @Override
    protected void initView(View view) {
        ScreenUtils.initViewPaddingTop(view.findViewById(R.id.ll_root));

        refreshLoadingUi = new DefaultRefreshLoadingUi(getContext());
        FrameLayout fl_root = view.findViewById(R.id.fl_root);
        refreshLoadingUi.addTo(fl_root);
        // Tapping the overlay, for example in its error state, reissues the request.
        refreshLoadingUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatas();
            }
        });

        iv_title_bar = view.findViewById(R.id.iv_title_bar);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) iv_title_bar.getLayoutParams();
        flp.width = ScreenUtils.getScreenWidth();
        // The title bar covers the status bar plus a 48dp bar, so its height differs per device.
        flp.height = ScreenUtils.getStatusBarHeight(getContext()) + Utils.dp2px_48;
        iv_title_bar.setLayoutParams(flp);

        iv_fragment_bg = view.findViewById(R.id.iv_fragment_bg);
        flp = (FrameLayout.LayoutParams) iv_fragment_bg.getLayoutParams();
        // Pushes the background down by the title bar height so it starts just below it.
        flp.setMargins(0, iv_title_bar.getLayoutParams().height, 0, 0);
        iv_fragment_bg.setLayoutParams(flp);

        tv_title = view.findViewById(R.id.tv_title);
    }

    @Override
    public void onFragmentOneInit() {
        refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.LOAD, null, 0);
        loadDatas();
    }

    void loadDatas() {
        Map<String, String> params = Api.createParams();
        Http.post(getContext(), params, Api.rankingPageData(), new DefaultHttpCallback<RankingPageData>() {
            @Override
            protected void onSuccess(RankingPageData data) {
                refreshData(data);
                // Set after refreshData returns, so it is still false while the views are being
                // built.
                dataBool = true;
            }

            @Override
            protected void onFailure() {
                dataBool = false;
                refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, msg, 0);
            }
        });
    }

    void refreshData(RankingPageData data) {
        AdvertGroup advertGroup = data.getAdvertGroup();

        JSONObject showStyleParamJson = advertGroup.getShowStyleParamJson();

        List<Advert> adverts = advertGroup.getAdverts();

        // The title is set before the empty check, so it appears even when there are no tabs.
        tv_title.setText(advertGroup.getTitle());

        if (adverts == null || adverts.size() < 1) {
            refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.EMPTY, "没有数据", 0);
            return;
        }

        // A new adapter is built on every successful load, replacing any earlier one.
        fragmentAdapter = new LazyFragmentAdapter(getChildFragmentManager(), new ArrayList<>());
        List fragments = fragmentAdapter.getFragments();

        TabBtnGroup tab_btn_group = new TabBtnGroup();
        List<TabBtnData> list = new ArrayList<>();
        // Tabs and fragments are appended together, so tab index i always maps to page i.
        for (int i = 0; i < adverts.size(); i++) {
            Advert vo = adverts.get(i);
            TabBtnData td = Advert.create(vo, showStyleParamJson);
            list.add(td);
            RankingItemFragment fragment = RankingItemFragment.create(vo.getHandlerType(), vo.getHandlerTypeParams(), td.getTitle());
            fragments.add(fragment);
            // Only the first page receives the items already carried in the page response. The
            // other pages are given just their handler type and params.
            if (i == 0) fragment.setDatas(data.getItems());
        }

        ViewPager view_pager = rootView.findViewById(R.id.view_pager);
        // The adapter must be set before tab_bar.init, which is given this same ViewPager.
        view_pager.setAdapter(fragmentAdapter);

        TextView tv_frist = rootView.findViewById(R.id.tv_frist);
        final LinearLayout tab_bar_scroll_layout = rootView.findViewById(R.id.tab_bar_scroll_layout);
        tab_btn_group.buildTabTxt(getContext(), list, tv_frist, tab_bar_scroll_layout, 10);
        tab_bar = rootView.findViewById(R.id.tab_bar);
        tab_bar.init(rootView.findViewById(R.id.tab_bar_scroll), tab_bar_scroll_layout, view_pager, tab_btn_group, true);
        tab_bar.initStyle(showStyleParamJson);
        // Starts on the first tab, the one that already holds data.
        tab_bar.setCurrent(0);

        refreshLoadingUi.showUi(RefreshLoaderUiTypeEnum.HIDE, null, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v3_fragment_ranking;
    }
}

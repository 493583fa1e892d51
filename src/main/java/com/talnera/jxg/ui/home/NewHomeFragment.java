/*
 * Builds the home page in two parts. The header is a column of advert widgets chosen by each
 * home-page group's show style. Below it, a tab bar drives a ViewPager whose pages are chosen by
 * the handler type of each NAV_TAB advert. The fragment registers on EventBus in initView and
 * unregisters in onDestroy, and login events between those calls update the message entry.
 * Pull-to-refresh is enabled only while the app bar is fully expanded, and a refresh only stops
 * the spinner.
 */
package com.talnera.jxg.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.SizeUtils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;
import com.talnera.anfinal.widget.tabb.HorizontalScrollViewImpl;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabViewPagerScrollBar;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.widget.BannerWidget;
import com.talnera.jxg.adapter.widget.GridWidget;
import com.talnera.jxg.adapter.widget.ScrollMessageWidget;
import com.talnera.jxg.adapter.widget.SeckillWidget;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.AppInitData;
import com.talnera.jxg.response.entity.SeckillItem;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.FragmentTypeEnum;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.ui.search.SearchInputActivity;
import com.talnera.jxg.util.EventBusObj;
import com.talnera.jxg.util.JumpTabEvent;
import com.talnera.jxg.util.Jxg;
import com.talnera.jxg.util.Skin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

// 首页
public class NewHomeFragment extends AnFinalFragment implements View.OnClickListener {

    TabBtnGroup tabBtnGroup;
    TabViewPagerScrollBar tab_bar;
    ViewPager view_pager;
    LazyFragmentAdapter fragmentAdapter;
    LinearLayout ll_head;

    SwipeRefreshLayout swipeRefreshLayout = null;

    ImageView iv_scane;
    TextView tv_scane, tv_msg;
    View ll_top_bar;

    @Override
    protected void initView(View view) {
        // Registration here pairs with unregister in onDestroy. Login events arrive only between
        // the two.
        EventBus.getDefault().register(this);
        view.findViewById(R.id.search_bar).setOnClickListener(this);
        view.findViewById(R.id.rl_msg).setOnClickListener(this);
        view.findViewById(R.id.rl_scane).setOnClickListener(this);
        view.findViewById(R.id.rl_newplayer).setOnClickListener(this);
        tv_scane = view.findViewById(R.id.tv_scane);
        iv_scane = view.findViewById(R.id.iv_scane);
        tv_msg = view.findViewById(R.id.tv_msg);
        // When logged out, refreshUser is called with the stored login user and the message entry
        // is then hidden regardless. When logged in, the entry stays and only its text is made
        // invisible.
        if (!Jxg.isLogin()) {
            refreshUser(Jxg.getLoginUser());
            view.findViewById(R.id.rl_msg).setVisibility(View.GONE);// 没登录隐藏消息栏
        } else {
            tv_msg.setVisibility(View.INVISIBLE);
        }
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        ll_top_bar = view.findViewById(R.id.ll_top_bar);
        view.findViewById(R.id.ll_many).setOnClickListener(this);
        ScreenUtils.initBarHeight(view.findViewById(R.id.gd_id_title_status_bar));
        ScreenUtils.initBarHeight(view.findViewById(R.id.tool_bar));
        ll_head = view.findViewById(R.id.ll_head);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_head.getLayoutParams();
        // Top margin is the status bar height plus 70dp in pixels. For example, a 24 px status bar
        // at density 3 gives 24 + 210 = 234 px.
        layoutParams.setMargins(0, Skin.STATUS_BAR_HEIGHT + SizeUtils.dp2px(70), 0, 0);
        ((AppBarLayout) view.findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Allowing refresh only then
                // keeps a downward drag over a collapsed bar from starting it.
                if (verticalOffset == 0) {
                    if (!swipeRefreshLayout.isEnabled())
                        swipeRefreshLayout.setEnabled(true);
                } else {
                    if (swipeRefreshLayout.isEnabled())
                        swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No data is reloaded on refresh; the spinner is just turned off.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // ============================== 头部 =========================
        List<AdvertGroup> advertGroups = Jxg.getAppInitData().getAdvertGroups(ShowLocationEnum.HOME_PAGE.getType());
        // Groups are handled in list order and each widget is appended to ll_head, so the header
        // follows the order of the init data. Styles with no branch add nothing.
        for (int i = 0; i < advertGroups.size(); i++) {
            AdvertGroup advertGroup = advertGroups.get(i);

            if (advertGroup.getShowStyle() == ShowStyleEnum.BANNER.getType()) {
                BannerWidget bannerWidget = new BannerWidget();
                bannerWidget.initAdvert(getContext(), advertGroup);
                bannerWidget.addTo(ll_head);

            } else if (advertGroup.getShowStyle() == ShowStyleEnum.ICON_GRID.getType()) {
                GridWidget gridWidget = new GridWidget();
                gridWidget.initAdvert(getContext(), advertGroup, true);
                gridWidget.addTo(ll_head);

            } else if (advertGroup.getShowStyle() == ShowStyleEnum.HOME_PAGE_SCROLL_MSG.getType()) {
                ScrollMessageWidget scrollMessageWidget = new ScrollMessageWidget();
                scrollMessageWidget.initAdvert(getContext(), advertGroup);
                scrollMessageWidget.addTo(ll_head);

            } else if (advertGroup.getShowStyle() == ShowStyleEnum.AD_4.getType()) {
                GridWidget gridWidget = new GridWidget();
                gridWidget.initAdvert(getContext(), advertGroup, false);
                gridWidget.addTo(ll_head);

            } else if (advertGroup.getShowStyle() == ShowStyleEnum.HOME_PAGE_SECKILL.getType()) {
                List<SeckillItem> secis = Jxg.getAppInitData().getSecis();
                // The seckill widget is added only when at least one SeckillItem exists. Otherwise
                // the group leaves no trace in the header.
                if (secis != null && secis.size() >= 1) {
                    SeckillWidget seckillWidget = new SeckillWidget();
                    seckillWidget.initAdvert(getContext(), advertGroup, secis);
                    seckillWidget.addTo(ll_head);
                }
            }
        }

        // ============================ 底部标签页面切换 =============================
        view_pager = view.findViewById(R.id.view_pager);

        // The adapter takes this list before it is filled. Fragments are added in the loop below,
        // and the adapter is attached to the pager only after that loop.
        List fragments = new ArrayList<>();
        fragmentAdapter = new LazyFragmentAdapter(getChildFragmentManager(), fragments);

        List<TabBtnData> datas = new ArrayList<>();

        AdvertGroup advertGroupTab = AppInitData.getAdvertGroupByShowStyle(advertGroups
                , ShowLocationEnum.HOME_PAGE.getType(), ShowStyleEnum.NAV_TAB.getType(), true);
        List<Advert> adverts = advertGroupTab.getAdverts();
        JSONObject copyShowStyleParam = advertGroupTab.getShowStyleParamJson();
        // Each advert with a known handler type adds one fragment and one tab entry. Unknown types
        // skip both, so tab i always matches page i.
        for (int i = 0; i < adverts.size(); i++) {
            Advert advert = adverts.get(i);

            AnFinalFragment fragment = null;
            if (advert.getHandlerType() == AdvertHandlerTypeEnum.HOME_SHOW_DEFAULT_ITEMS.getType()) {
                // Default search, with no sort and no search value, adapter type 1 and loader type
                // 2.
                fragment = ItemFragment.create(SearchItemEnum.APP_SEARCH_BY_DEFAULT, null, null, 1, 2,
                        ShowLocationEnum.HOME_PAGE_DEFAULT_ITEMS, "HOME_SHOW_DEFAULT_ITEMS", null, null);
            } else if (advert.getHandlerType() == AdvertHandlerTypeEnum.HOME_SHOW_DOUYI.getType()) {
                // Video search sorted TIME_DOWN with search value "0" and adapter type 2.
                fragment = ItemFragment.create(SearchItemEnum.APP_SEARCH_BY_VIDEO, SearchItemSortTypeEnum.TIME_DOWN, "0", 2, 2,
                        ShowLocationEnum.HOME_PAGE_DOUYI, null, null, null);
            } else if (advert.getHandlerType() == AdvertHandlerTypeEnum.HOME_SHOW_MARKET.getType()) {
                // Type 2 draws with MarketAdapterView and type 1 with BrandAdapterView.
                fragment = new NewHomeBrandMarketFragment(2);
            } else if (advert.getHandlerType() == AdvertHandlerTypeEnum.HOME_SHOW_BRAND.getType()) {
                fragment = new NewHomeBrandMarketFragment(1);
            } else if (advert.getHandlerType() == AdvertHandlerTypeEnum.HOME_SHOW_ITEMTYPE_ITEMS.getType()) {
                // The advert's handler parameters become the search value for this item-type
                // search.
                fragment = ItemFragment.create(SearchItemEnum.APP_SEARCH_BY_ITEMTYPE, SearchItemSortTypeEnum.TIME_DOWN, advert.getHandlerTypeParams(), 0, 2,
                        ShowLocationEnum.HOME_PAGE_ITEMTYPE_ITEMS, null, null, null);
            } else {
                continue;
            }

            fragments.add(fragment);

            datas.add(Advert.create(advert, copyShowStyleParam));
        }

        view_pager.setAdapter(fragmentAdapter);
        tabBtnGroup = new TabBtnGroup();
        TextView tab_bar_frist = view.findViewById(R.id.tab_bar_frist);
        tab_bar = view.findViewById(R.id.tab_bar);
        HorizontalScrollViewImpl tab_bar_scroll = view.findViewById(R.id.tab_bar_scroll);
        LinearLayout tab_bar_scroll_layout = view.findViewById(R.id.tab_bar_scroll_layout);
        // Padding defaults to 10 and is replaced by tabPadding from the tab group's style
        // parameters. For example, {"tabPadding":16} gives 16, and a missing key keeps 10.
        int padding = 10;
        if (copyShowStyleParam != null) {
            padding = copyShowStyleParam.optInt("tabPadding", padding);
        }
        tabBtnGroup.buildTabTxt(getContext(), datas, tab_bar_frist, tab_bar_scroll_layout, padding);

        // The tab bar is wired to the pager after the tab buttons exist. setCurrent(0) then
        // selects the first tab.
        tab_bar.init(tab_bar_scroll, tab_bar_scroll_layout, view_pager, tabBtnGroup, true);
        tab_bar.initStyle(copyShowStyleParam);
        tab_bar.setCurrent(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // ll_many asks another part of the app, through EventBus, to switch to the search page
        // tab. search_bar opens SearchInputActivity directly.
        if (id == R.id.ll_many) {
            EventBus.getDefault().post(new JumpTabEvent(FragmentTypeEnum.SEARCH_PAGE.getType()));
        } else if (id == R.id.search_bar) {
            startActivity(new Intent(getContext(), SearchInputActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v3_activity_main_home_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEvent(EventBusObj.LoginEvent event) {
        // Runs on the posting thread, the EventBus default, and updates the message entry for the
        // event's user.
        refreshUser(event.getUser());
    }

    private void refreshUser(User user) {
        // As initView: logged out hides the message entry, logged in shows it with its text invisible.
        rootView.findViewById(R.id.rl_msg).setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user != null) tv_msg.setVisibility(View.INVISIBLE);
    }
}

/*
 * Builds the main screen's bottom tab bar from the advert group that app init data keeps for the
 * home page's bottom-tab style. Each advert yields one tab button and one fragment at the same
 * index, and the fragment class is picked from the advert's handler type. A TabFragmentBar then
 * hosts these fragments in R.id.ll_main_view and starts on tab 0. EventBus is registered in
 * initView and unregistered in onDestroy, and its events either switch tabs or update the saved
 * login data.
 */
package com.talnera.jxg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabFragmentBar;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.response.LoginDataJson;
import com.talnera.jxg.response.entity.Advert;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.response.enums.FragmentTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.response.enums.ShowStyleEnum;
import com.talnera.jxg.ui.ThemeActivity;
import com.talnera.jxg.ui.WebFragment;
import com.talnera.jxg.ui.flow.FlowTabFragment;
import com.talnera.jxg.ui.home.NewHomeFragment;
import com.talnera.jxg.ui.item.ranking.RankingFragment;
import com.talnera.jxg.ui.me.NewMeFragment;
import com.talnera.jxg.ui.search.ItemTypeSingleFragment;
import com.talnera.jxg.ui.search.SearchAndTypeFragment;
import com.talnera.jxg.util.EventBusObj;
import com.talnera.jxg.util.JumpTabEvent;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainActivity extends ThemeActivity {

    /**
     * Index-aligned with the tab buttons; an entry is null when an advert's handler type matches
     * no known page.
     */
    protected List<AnFinalFragment> fragments;
    protected TabBtnGroup tabBtnGroup;
    protected TabFragmentBar tabFragmentBar;
    protected LinearLayout ll_main_bottom;
    protected View ll_main_bottom_bg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_fragment;
    }

    @Override
    protected void initView(View mainView) {
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).init();
        ll_main_bottom = mainView.findViewById(R.id.ll_main_bottom);
        ll_main_bottom_bg = mainView.findViewById(R.id.ll_main_bottom_bg);
        fragments = new ArrayList<>();
        tabBtnGroup = new TabBtnGroup();

        // 配置bottom
        AdvertGroup advertGroup = Jxg.getAppInitData().getAdvertGroupByShowStyle(ShowLocationEnum.HOME_PAGE.getType(), ShowStyleEnum.HOME_PAGE_BOTTOM_TAB.getType(), true);

        // 背景色配置
        JSONObject styleJson = advertGroup.getShowStyleParamJson();
        // advertGroup must be non-null since it is used before this check; only the style JSON may
        // be missing, in which case the default background is kept.
        if (styleJson != null) {
            LayoutHelperFactory.configViewBg(ll_main_bottom_bg,
                    styleJson.optString("bgColor", null),
                    Jxg.serverResChangeClientRes.change(styleJson.optInt("bgResId", 0)),
                    styleJson.optString("bgUrl", null)
            );
        }
        // Any existing buttons are cleared first so buildBottomTabBtn does not append duplicates.
        ll_main_bottom.removeAllViews();

        List<Advert> adverts = advertGroup.getAdverts();
        List<TabBtnData> lstData = new ArrayList<>();
        // Filling both lists at index i keeps tab i and fragment i paired, so selecting a tab
        // index shows the matching fragment.
        for (int i = 0; i < adverts.size(); i++) {
            Advert advert = adverts.get(i);
            lstData.add(Advert.create(advert, styleJson));
            fragments.add(createAnFinalFragment(advert, i));
        }


        tabBtnGroup.buildBottomTabBtn(this, lstData, ll_main_bottom, true);
        tabFragmentBar = new TabFragmentBar(this, tabBtnGroup, fragments, R.id.ll_main_view);
        tabFragmentBar.setCurrent(0);
    }

    /**
     * Handler types are checked in order against the FragmentTypeEnum codes, and null is returned
     * if none matches.
     */
    protected AnFinalFragment createAnFinalFragment(Advert advert, int index) {

        if (advert.getHandlerType() == FragmentTypeEnum.HOME_PAGE.getType()) {
            return new NewHomeFragment();
       } else if (advert.getHandlerType() == FragmentTypeEnum.ME_PAGE.getType()) {
            return new NewMeFragment();
        } else if (advert.getHandlerType() == FragmentTypeEnum.SEARCH_PAGE.getType()) {
            return new SearchAndTypeFragment();
        } else if (advert.getHandlerType() == FragmentTypeEnum.WX_PAGE.getType()) {
            return new FlowTabFragment();
        } else if (advert.getHandlerType() == FragmentTypeEnum.WEB_PAGE.getType()) {
            return new WebFragment();
        } else if (advert.getHandlerType() == FragmentTypeEnum.RANKING_PAGE.getType()) {
            return new RankingFragment();
        } else if (advert.getHandlerType() == FragmentTypeEnum.ITEMTYPE_PAGE.getType()) {
            return new ItemTypeSingleFragment();
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void jumpTabEvent(JumpTabEvent event) {
        // Selects the first RankingFragment's tab; nothing happens if there is none.
        if (event.getTab() == FragmentTypeEnum.RANKING_PAGE.getType()) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment child = fragments.get(i);
                if (child instanceof RankingFragment) {
                    tabFragmentBar.setCurrent(i);
                    return;
                }
            }
        } else if (event.getTab() == FragmentTypeEnum.SEARCH_PAGE.getType()) {
            // A SearchAndTypeFragment is selected and the scan stops; an ItemTypeSingleFragment is
            // selected but the scan goes on, so with [Home, ItemTypeSingle, SearchAndType] tab 1
            // is selected, then tab 2.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment child = fragments.get(i);
                if (child instanceof SearchAndTypeFragment) {
                    tabFragmentBar.setCurrent(i);
                    // changeToItemType runs 100 ms later on the main thread, after the tab switch
                    // has been requested.
                    ll_main_bottom_bg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((SearchAndTypeFragment) child).changeToItemType();
                        }
                    }, 100);
                    return;
                } else if (child instanceof ItemTypeSingleFragment) {
                    tabFragmentBar.setCurrent(i);
                }
            }
        }
    }

    @Subscribe
    public void onLoginEvent(EventBusObj.LoginEvent event) {
        // A null user resets the account id to 0 and the token to an empty string; in both cases
        // write() is called afterwards.
        LoginDataJson loginDataJson = Jxg.getLoginDataJson();
        User user = event.getUser();
        if (user == null) {
            loginDataJson.setAccountId(0L);
            loginDataJson.setToken("");
        } else {
            loginDataJson.setAccountId(user.getId());
            loginDataJson.setToken(user.getToken());
        }
        loginDataJson.write();
    }

}

/*
 * Shows two tabs, search and category, as pages of a ViewPager with a tab bar bound to it. Page
 * order and tab titles must match: index 0 is SearchFragment and index 1 is ItemTypeFragment.
 */
package com.talnera.jxg.ui.search;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.anfinal.widget.tabb.TabBtnGroup;
import com.talnera.anfinal.widget.tabb.TabViewPagerBar;
import com.talnera.jxg.R;
import com.talnera.jxg.util.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 & 分类
 */
public class SearchAndTypeFragment extends AnFinalFragment {

    TabViewPagerBar tab_bar;//标签栏

    ViewPager viewPager;

    LazyFragmentAdapter fragmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.v3_fragment_search;
    }

    @Override
    protected void initView(View view) {

        ScreenUtils.initBarHeight(view.findViewById(R.id.gd_id_title_status_bar));

        //初始化
        List fragments = new ArrayList<>();
        fragments.add(new SearchFragment());
        fragments.add(new ItemTypeFragment());

        viewPager = view.findViewById(R.id.view_pager);

        // The adapter starts with an empty list and is filled through getFragments(), so the
        // pager's pages are the two added below.
        fragmentAdapter = new LazyFragmentAdapter(getChildFragmentManager(), new ArrayList<>());
        List fragmentList = fragmentAdapter.getFragments();
        fragmentList.add(new SearchFragment());
        fragmentList.add(new ItemTypeFragment());

        //1.初始化title
        List<TabBtnData> title = new ArrayList<TabBtnData>();
        // Titles are added in the same order as the pages above.
        title.add(createTabBtnData("搜券"));
        title.add(createTabBtnData("分类"));

        // The adapter must be set before tab_bar.init binds the bar to this pager.
        viewPager.setAdapter(fragmentAdapter);
        tab_bar = view.findViewById(R.id.tab_bar);

        //2.设置TabTitleBar
        TabBtnGroup tabBtnGroup = new TabBtnGroup();
        tabBtnGroup.buildTabTxt(getContext(), title, null, tab_bar, 20);
        tab_bar.init(viewPager, tabBtnGroup, false);
        // Opens on the search tab.
        tab_bar.setCurrent(0);
    }

    /**
     * Each tab gets the same text in both title fields, font colours Skin.font_6 and Skin.font_3,
     * and font sizes 16 and -16.
     */
    private TabBtnData createTabBtnData(String title) {
        TabBtnData tab = new TabBtnData();
        tab.setTitle(title);
        tab.setsTitle(title);
        tab.setFontColor(Skin.font_6);
        tab.setsFontColor(Skin.font_3);
        tab.setFontSize(16);
        tab.setsFontSize(-16);
        return tab;
    }

    /**
     * Index 1 is the category page; this relies on tab_bar, which initView sets, so call it only
     * after initView has run.
     */
    public void changeToItemType(){
        tab_bar.setCurrent(1);
    }


}

/*
 * Serves pages from a list of fragments given by the caller. It uses
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen reaches the resumed state. The
 * title of each page is its fragment's toString.
 */
package com.talnera.anfinal.widget.other;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragemnt FragmentPagerAdapter
 * 懒加载
 */
public class LazyFragmentAdapter extends FragmentPagerAdapter {
    /**
     * A raw list: getItem casts each element to Fragment, so an element of any other type throws
     * ClassCastException.
     */
    private List fragments ;

    public LazyFragmentAdapter(FragmentManager fm,List fragments) {
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments=fragments;
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public List getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return  getItem(position).toString();
    }

    /**
     * Does nothing, so a page that leaves the pager's kept range stays attached instead of being
     * detached by the base class.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}

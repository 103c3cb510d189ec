/*
 * Feeds a fixed list of fragments to a ViewPager, with one title per page. Both lists are used as
 * given and must have equal length: getCount follows fragments, so a shorter titles list makes
 * getPageTitle throw IndexOutOfBoundsException.
 */
package com.dallafen.sender.ui.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单列表的页面适配器: one fragment per tab, the tab titles from the titles list (same order).
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when its fragment is not yet in the
        // FragmentManager; after that, the manager's instance is reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

/*
 * Supplies the intro screen pages, one per IntroItem. It creates each IntroductionFragment on
 * first request and caches it in a list of slots that starts filled with nulls, sized to the tab
 * list at construction.
 */
package com.cyvelia.autobluetoothconnect.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvelia.autobluetoothconnect.fragment.IntroductionFragment;
import com.cyvelia.autobluetoothconnect.model.IntroItem;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private List<IntroItem> tabs;

    public TabPagerAdapter(FragmentManager fm, List<IntroItem> tabs) {
        super(fm);
        this.fragments = new ArrayList<Fragment>();
        this.tabs = tabs;
        // Padding with nulls lets fragments.set(position, …) work, since set on an empty ArrayList
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(null);
        }
    }

    // fragment for the given page, created on first request
    @Override
    public Fragment getItem(int position) {
        if (fragments.get(position) == null) {
            fragments.set(position, IntroductionFragment.newInstance(position, tabs));
        }
        return fragments.get(position);
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the index, not from the IntroItem, so position 0 reads "Page 0".
        return "Page " + position;
    }

    // page count
    @Override
    public int getCount() {
        // The count follows tabs, while the slot list keeps its size from construction, so every
        // position asked for must be below that size.
        return tabs.size();
    }
}

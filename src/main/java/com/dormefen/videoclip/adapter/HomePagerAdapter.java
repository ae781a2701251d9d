/*
 * Builds the home screen's tab pager. homeTabs lists two fixed tabs followed by the stored tab
 * types, and the constructor copies their names into titles. getItem then creates a
 * HotVideoFragment for each position, with a type string chosen by that position. Tabs and titles
 * are read once, when the adapter is built.
 */
package com.dormefen.videoclip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dormefen.videoclip.entity.TabTypeEntity;
import com.dormefen.videoclip.ui.mine.HotVideoFragment;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public String[]                titles = null;
    /**
     * Set only when getItem creates the fragment for position 0, and null until then.
     */
    public HotVideoFragment currentFragment;
    List<TabTypeEntity>            tabs;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        tabs = homeTabs();

        titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            titles[i] = tabs.get(i).getName();
        }
    }

    /**
     * The two fixed tabs, then the stored tab types. TabDialog lists the same tabs, so its
     * positions are the pager's.
     */
    public static List<TabTypeEntity> homeTabs() {
        List<TabTypeEntity> tabs = new ArrayList<>();
        TabTypeEntity tab0 = new TabTypeEntity();
        tab0.setLocalIcon(R.drawable.home_follow);
        tab0.setName("萌友圈");
        tabs.add(tab0);

        TabTypeEntity tab1 = new TabTypeEntity();
        tab1.setLocalIcon(R.drawable.home_hot);
        tab1.setName("热门");
        tabs.add(tab1);

        List<TabTypeEntity> list = ConfigPrefs.getTabTypes();
        if (list != null && list.size() > 0) {
            tabs.addAll(list);
        }
        return tabs;
    }

    @Override
    public Fragment getItem(int i) {
        HotVideoFragment fragment;
        // Position 0 passes "-1" and position 1 passes "100"; later positions pass the stored
        // tab's own type. For example, with two stored tabs, position 3 gets the second stored
        // tab's type.
        if (i < 2) {
            if (i == 1) {
                fragment = HotVideoFragment.newInstance(i, "100");
            } else {
                fragment = HotVideoFragment.newInstance(i, "-1");
                currentFragment = fragment;
            }
        } else {
            fragment = HotVideoFragment.newInstance(i, tabs.get(i).getType());
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Equals the tab count at construction, so tabs stored afterwards appear only in a newly
        // built adapter.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}

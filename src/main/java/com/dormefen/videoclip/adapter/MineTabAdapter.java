package com.dormefen.videoclip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dormefen.videoclip.ui.mine.FanAndFollowFragment;
import com.dormefen.videoclip.ui.mine.MineVideoFragment;
import com.dormefen.videoclip.view.ViewPagerIndicator;

/**
 * The three pages of a user's profile, in the indicator's order: videos, follows and fans.
 */
public class MineTabAdapter extends FragmentPagerAdapter {

    private String userId;

    public MineTabAdapter(FragmentManager fm, String userId, ViewPagerIndicator indicator) {
        super(fm);
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Type 2 lists that user's videos. Page 1 is the follow list and page 2 the fans list.
        if (position == 0) {
            return MineVideoFragment.newInstance(userId, 2);
        }
        return FanAndFollowFragment.newInstance(position == 1, userId);
    }

    @Override
    public int getCount() {
        return 3;
    }
}

/*
 * Refreshes the first pager page when the stored user id differs from the one last seen. The check
 * runs each time page 0 is selected, and lastUid is updated after a refresh.
 */
package com.dormefen.videoclip.ui.mine;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.dormefen.videoclip.util.UserPrefs;

/**
 * 标题滑动监听，用于推送pager的刷新
 **/
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final VideoShowFragment fragment;

    TabPageChangeListener(VideoShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            // A known lastUid that differs from the current uid triggers a refresh and records the
            // new uid. This includes the case where the current uid is empty.
            if (!TextUtils.isEmpty(fragment.lastUid)) {
                if (!fragment.lastUid.equals(UserPrefs.getUid())) {
                    if (fragment.pagerAdapter.currentFragment != null) {
                        fragment.pagerAdapter.currentFragment.refresh();
                    }
                    fragment.lastUid = UserPrefs.getUid();
                }
            }
            // Covers the case where lastUid was empty and a uid now exists. If the first block has
            // just run, the two ids match and this block is skipped.
            if (!TextUtils.isEmpty(UserPrefs.getUid()) && !UserPrefs.getUid().equals(fragment.lastUid)) {
                if (fragment.pagerAdapter.currentFragment != null) {
                    fragment.pagerAdapter.currentFragment.refresh();
                }
                fragment.lastUid = UserPrefs.getUid();
            }
        }

    }
}

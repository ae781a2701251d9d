/*
 * Follows the search tab's show animation. When it ends, headerState returns to 3, the
 * pull-to-refresh header becomes visible again and the tab takes clicks again.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final HotVideoFragment fragment;

    ShowAnimationListener(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only state 3 lets onScrolled hide the tab again.
        fragment.headerState = 3;
        fragment.getPtrFrame().getmPtrVideoHeader().setVisibility(View.VISIBLE);
        fragment.searchTab.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

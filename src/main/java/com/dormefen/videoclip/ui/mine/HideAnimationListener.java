/*
 * Follows the hot feed's search tab hide animation. When it starts, the tab stops taking clicks
 * and the pull-to-refresh header is hidden; when it ends, headerState is set to 1.
 */
package com.dormefen.videoclip.ui.mine;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final HotVideoFragment fragment;

    HideAnimationListener(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.searchTab.setClickable(false);
        //当tab消失的时候 隐藏下拉的时候的提示文案
        fragment.getPtrFrame().getmPtrVideoHeader().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // State 1 is hidden. onScrolled shows the tab again only from this state, and
        // onScrollStateChanged only from state 1 or 2.
        fragment.headerState = 1;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

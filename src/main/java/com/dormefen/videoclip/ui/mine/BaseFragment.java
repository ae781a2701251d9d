/*
 * Base fragment with one helper that starts an activity. With type 1 it also plays a slide
 * transition; type 0, or any other type, starts the activity with no custom animation.
 */
package com.dormefen.videoclip.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mengwuxingqiu.video.R;

/**
 * fragment的基类
 */

public class BaseFragment extends Fragment {
    public void startActivityWithAnim(Context activity, Intent intent, int type) {
        startActivity(intent);
        switch (type) {
            case 0:
                break;
            // Only type 1 casts the Context to Activity, so callers passing 1 must pass an
            // Activity.
            case 1:
                ((Activity) activity).overridePendingTransition(R.anim.slide_right_side_in, R.anim.slide_left_out);
                break;
        }
    }
}

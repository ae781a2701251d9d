/*
 * Hosts one MineVideoFragment in the container frame under the title text "我的视频". newIntent
 * carries no extras, so the fragment's arguments are fixed here.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormefen.videoclip.ui.mine.MineVideoFragment;
import com.mengwuxingqiu.video.R;

public class MineVideoActivity extends BaseActivity {

    FrameLayout container;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MineVideoActivity.class);
        return intent;
    }

    @Override
    public void initListeners()
    {
        ((TextView)findViewById(R.id.id_title_text)).setText("我的视频");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_video);

        container = (FrameLayout)findViewById(R.id.container);

        // The fragment is added on a first start only; a recreated screen gets it back from the
        // fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        MineVideoFragment videoFragment = MineVideoFragment.newInstance("", 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, videoFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved. In
        // that case, the add can be lost when the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

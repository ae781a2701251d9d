/*
 * Shows a list of fans or followed users for one user, based on the kind and uid extras set by
 * createIntent. initContent reads the extras, sets the title for kind 1 or 2, and adds a
 * FanAndFollowFragment to the container.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.dormefen.videoclip.ui.mine.FanAndFollowFragment;
import com.mengwuxingqiu.video.R;

public class FollowAndFansActivity extends BaseActivity{

    private TextView titleView;
    private int kind;
    private String uid;

    public static Intent createIntent(Context context,int kind,String uid) {
        Intent intent = new Intent(context, FollowAndFansActivity.class);
        intent.putExtra("kind",kind);
        intent.putExtra("uid",uid);
        return intent;
    }

    private void showFragment(){

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();

        // The fragment flag is kind != 1: kind 1 gives false and kind 2 gives true. A missing kind
        // reads as -1, which also gives true and leaves the title unset.
        transaction.add(R.id.fan_container, FanAndFollowFragment.newInstance((kind != 1), uid));

        // This commits even if the activity state has already been saved, accepting that the add
        // may be lost if the state is restored.
        transaction.commitAllowingStateLoss();

    }

    private void loadArguments(){
        kind = getIntent().getIntExtra("kind",-1);
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow_and_fans);

        loadArguments();

        titleView = (TextView) findViewById(R.id.id_title_text);

        if (kind == 1) {
            titleView.setText("我的粉丝");
        } else if (kind == 2) {
            titleView.setText("我的关注");
        }
        showFragment();
    }



}

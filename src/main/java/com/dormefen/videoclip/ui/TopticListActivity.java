/*
 * Hosts a TopicListFragment for the "target" string passed in the intent, plus a button that
 * starts video selection. Pressing the button stores the target as the application's current topic
 * id, then opens SelectVideoActivity. initView reads the target before it builds the fragment,
 * because the fragment is created with that value.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.ui.mine.TopicListFragment;
import com.mengwuxingqiu.video.R;

public class TopticListActivity extends BaseActivity {

    private ImageView publicVideo;

    String target;

    public static Intent createIntent(Context context, String target){
        Intent intent = new Intent(context, TopticListActivity.class);
        intent.putExtra("target", target);
        return intent;
    }

    private void loadTarget(){
        target = getIntent().getStringExtra("target");
    }

    @Override
    public void bindListeners() {
        publicVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not stop this handler. The target is still stored as the topic id
                // before SelectVideoActivity starts.
                finish();
                VideoclipApplication.getInstance().setTopicId(target);
                launchForResult(new Intent(TopticListActivity.this, SelectVideoActivity.class),1);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must come before the fragment is built; otherwise newInstance receives null.
        loadTarget();
        setContentView(R.layout.activity_toptic_list);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added under the tag "aa" into view_container. commitAllowingStateLoss
        // does not throw if the activity state has already been saved, but the commit may then be
        // lost.
        fragmentTransaction.add(R.id.view_container,TopicListFragment.newInstance(target), "aa");
        fragmentTransaction.commitAllowingStateLoss();
        // bindListeners dereferences publicVideo, so it depends on this assignment.
        publicVideo = (ImageView) findViewById(R.id.public_video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

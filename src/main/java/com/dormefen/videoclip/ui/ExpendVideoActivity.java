/*
 * Shows a VideoView set up with the status and VideoPlayEntity passed in through the Intent from
 * createIntent. The extra keys written in createIntent must match the ones read in loadIntentData.
 * A missing status is read as -1, and the entity is read back as a Serializable extra.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.view.VideoView;
import com.mengwuxingqiu.video.R;

public class ExpendVideoActivity extends BaseActivity{
    private VideoView videoView;

    private int status;
    private VideoPlayEntity videoPlayEntity;

    public static Intent createIntent(Context context,int status,VideoPlayEntity videoPlayEntity) {
        Intent intent = new Intent(context, ExpendVideoActivity.class);
        intent.putExtra("status",status);
        intent.putExtra("VideoPlayEntity",videoPlayEntity);
        return  intent;

    }

    private void loadIntentData(){
        status = getIntent().getIntExtra("status",-1);
        videoPlayEntity = (VideoPlayEntity) this.getIntent().getSerializableExtra("VideoPlayEntity");
    }

    @Override
    public void initListeners() {


    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expend_video);

        videoView = (VideoView)findViewById(R.id.video_view);

        loadIntentData();

        videoView.setVideoInfo(status,videoPlayEntity,true);

    }
}

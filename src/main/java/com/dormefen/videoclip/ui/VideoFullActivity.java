/*
 * Plays the url from the intent full screen by handing it to IjkplayView.restoreVideo. Pressing
 * back turns off looping on the shared VideoPlayer instance before the default key handling runs.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormefen.videoclip.player.VideoPlayer;
import com.dormefen.videoclip.view.IjkplayView;
import com.mengwuxingqiu.video.R;

public class VideoFullActivity extends BaseActivity {

    private String url;

    public static Intent createIntent(Context context, String url){
        Intent intent = new Intent(context, VideoFullActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private void loadUrl(){
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        // The url must be loaded before restoreVideo reads it below.
        loadUrl();
        setContentView(R.layout.view_ijkplayer_full);
        IjkplayView view = (IjkplayView) findViewById(R.id.video_view);
        view.restoreVideo(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key changes looping. super still handles the key, so back still closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VideoPlayer.getInstance().setLooping(false);
        }
        return super.onKeyDown(keyCode, event);
    }
}

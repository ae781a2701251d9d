/*
 * Shows a single image full-screen. createIntent stores the URL under the "picurl" extra, and
 * initViews reads it back and loads it into the image view with Glide. A tap on either the image
 * or its container closes the screen.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mengwuxingqiu.video.R;

public class ViewImageActivity extends BaseActivity {
    private RelativeLayout rootContainer;
    private ImageView imageView;
    private String picUrl;


    public static Intent createIntent(String picUrl, Context context) {
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra("picurl", picUrl);
        return intent;
    }

    private void loadPicUrl() {
        picUrl = getIntent().getStringExtra("picurl");
    }

    @Override
    public void initListeners() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The URL must be read before the Glide call below, which loads whatever picUrl holds at
        // that moment.
        loadPicUrl();
        setContentView(R.layout.activity_view_image);
        rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        imageView = (ImageView) findViewById(R.id.img);
        // The default icon is shown until the image arrives.
        Glide.with(this).load(picUrl).placeholder(R.drawable.default_icon_80).into(imageView);
    }
}

package com.dormefen.videoclip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormefen.videoclip.MainActivity;
import com.mengwuxingqiu.video.R;

/**
 * One guide page showing its image. The last page also has a button that opens MainActivity and
 * finishes the guide, so the context must be the guide Activity.
 */
public class GuidView extends FrameLayout {

    public GuidView(final Context context, int drawableRes, boolean isLast) {
        super(context);
        inflate(context, R.layout.view_guid, this);
        ((ImageView) findViewById(R.id.guid_view_image)).setImageResource(drawableRes);
        View enter = findViewById(R.id.guid_view_enter);
        if (isLast) {
            enter.setVisibility(VISIBLE);
            enter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MainActivity.class));
                    ((Activity) context).finish();
                }
            });
        }
    }
}

/*
 * Does the whole crop while the view is built: decode the file, cut the largest centred square,
 * scale it to AVATAR_SIZE on each side and show it. The result is held in cropped until the title
 * bar's confirm text is tapped, which saves it and closes the screen.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.util.ImageUtils;
import com.mengwuxingqiu.video.R;

/**
 * Crops the image at the "path" extra to its centre square and scales it to the avatar size.
 * Confirming saves it as a PNG, posts event 5 with the saved path and closes the screen.
 */
public class CropActivity extends BaseActivity {
    /**
     * Side length in pixels of the saved avatar square.
     */
    private static final int AVATAR_SIZE = 400;
    Bitmap cropped;

    public static Intent newIntent(Context context, String path) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("path", path);
        return intent;
    }

    /**
     * Gives the same intent as newIntent; both names lead to one builder.
     */
    public static Intent createIntent(Context context, String path) {
        return newIntent(context, path);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
        ((TextView) findViewById(R.id.id_title_text)).setText("裁剪");
        TextView confirmView = (TextView) findViewById(R.id.id_title_fun_txt);
        confirmView.setText("确定");
        confirmView.setVisibility(View.VISIBLE);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // A missing or unreadable image leaves nothing to crop.
        if (source == null) {
            finish();
            return;
        }
        // Example for a 1200x800 image: side is 800, and the square starts at x (1200-800)/2 =
        // 200, y 0. The middle 800x800 is kept, then scaled to 400x400.
        int side = Math.min(source.getWidth(), source.getHeight());
        cropped = ImageUtils.scaleBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.createBitmap(source,
                (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side));
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.id_title_fun_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the path that saveTempBitmap returns for the saved PNG.
                EventBusHelper.postEntry(EventEntry.getInstance(5, ImageUtils.saveTempBitmap(cropped)));
                finish();
            }
        });
    }
}

/*
 * Bottom-anchored dialog with camera, gallery and cancel buttons, all routed to one onClick. It
 * only posts an event for the chosen source, leaving the opening of the camera or gallery to
 * whatever handles events 6 and 7.
 */
package com.dormefen.videoclip.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.util.EventBusHelper;
import com.mengwuxingqiu.video.R;

/**
 * Bottom sheet that asks where a new avatar comes from: event 6 opens the camera, event 7 the
 * gallery.
 */
public class TakePhotoDialog extends Dialog implements View.OnClickListener {

    public TakePhotoDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_take_photo);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Bottom gravity with full width and wrap-content height makes the window sit as a sheet
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.take_photo_camera).setOnClickListener(this);
        findViewById(R.id.take_photo_gallery).setOnClickListener(this);
        findViewById(R.id.take_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_camera) {
            EventBusHelper.postEntry(EventEntry.getInstance(6, null));
        } else if (v.getId() == R.id.take_photo_gallery) {
            EventBusHelper.postEntry(EventEntry.getInstance(7, null));
        }
        // Dismiss runs for every button, so cancel, matching neither branch, just closes the
        // dialog.
        dismiss();
    }
}

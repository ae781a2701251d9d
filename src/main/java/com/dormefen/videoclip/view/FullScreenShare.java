/*
 * Full-screen dialog whose share buttons reuse ShareDialog.PLATFORM_IDS, so a tapped button's
 * index in that array is the platform number handed to the listener. The constructor wires every
 * platform button and the close button to this dialog; onClick dismisses first and then reports
 * the matching index, if any, to the listener set through setmOnItemClik.
 */
package com.dormefen.videoclip.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mengwuxingqiu.video.R;

/**
 * Full-screen share offer shown once an upload has finished. Platforms: 0 WeChat friends,
 * 1 WeChat moments, 2 QQ zone, 3 QQ.
 */
public class FullScreenShare extends Dialog implements View.OnClickListener {
    private OnItemClik mOnItemClik;

    public FullScreenShare(Activity activity) {
        super(activity);
        // requestWindowFeature has to come before setContentView, because the window refuses
        // feature requests once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_full_screen_share);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int id : ShareDialog.PLATFORM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.full_share_close).setOnClickListener(this);
    }

    public void setmOnItemClik(OnItemClik onItemClik) {
        this.mOnItemClik = onItemClik;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The close button matches no entry, so it only dismisses; with no listener set, a
        // platform tap also only dismisses.
        for (int i = 0; i < ShareDialog.PLATFORM_IDS.length; i++) {
            if (ShareDialog.PLATFORM_IDS[i] == v.getId() && mOnItemClik != null) {
                mOnItemClik.onItemClik(i);
            }
        }
    }

    public interface OnItemClik {
        void onItemClik(int platform);
    }
}

/*
 * Bottom-anchored dialog whose share buttons are listed in PLATFORM_IDS, plus a delete and a
 * cancel button, all handled by one onClick. Every tap dismisses the dialog first; delete is then
 * posted on the event bus instead of going to the listener, and a share button reports its index
 * in PLATFORM_IDS through the listener.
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
 * Bottom sheet for sharing a video. Types: 0 WeChat friends, 1 WeChat moments, 2 QQ zone, 3 QQ.
 * The owner also gets a delete entry, which posts event 11.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Index in this array is the type passed to onClik (and to FullScreenShare's onItemClik).
     */
    static final int[] PLATFORM_IDS = {R.id.share_wechat, R.id.share_moments, R.id.share_qzone, R.id.share_qq};
    private OnItemClik mOnItemClik;

    public ShareDialog(Activity activity, boolean isOwner) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int id : PLATFORM_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        View delete = findViewById(R.id.share_delete);
        // The delete button gets its listener even when hidden, but a GONE view takes no taps and
        // no space, so non-owners never reach the event-11 branch.
        delete.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    public void setmOnItemClik(OnItemClik onItemClik) {
        this.mOnItemClik = onItemClik;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.share_delete) {
            EventBusHelper.postEntry(EventEntry.getInstance(11, null));
            // Returning here keeps the delete id from also being compared with the share ids.
            return;
        }
        for (int i = 0; i < PLATFORM_IDS.length; i++) {
            // Cancel matches no entry, so it only dismisses.
            if (PLATFORM_IDS[i] == v.getId() && mOnItemClik != null) {
                mOnItemClik.onClik(i);
            }
        }
    }

    public interface OnItemClik {
        void onClik(int type);
    }
}

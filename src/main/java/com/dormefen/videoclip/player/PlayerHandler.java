/*
 * Runs on AsyncMediaPlayer's media thread and maps codes 1, 2 and 3 to loading a path, releasing
 * the player or attaching the surface. It works directly on the owner's package-private fields.
 */
package com.dormefen.videoclip.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PlayerHandler extends Handler {

    final AsyncMediaPlayer owner;

    public PlayerHandler(AsyncMediaPlayer owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String path = (String) msg.obj;
                owner.prepare(path);
                break;
            case 2:
                if (owner.mediaPlayer != null) {
                    owner.mediaPlayer.release();
                    owner.mediaPlayer = null;
                }
                break;
            // This is skipped while no player exists; prepare then attaches the surface when the
            // next source loads.
            case 3:
                if (owner.surface.isValid() && owner.mediaPlayer != null) {
                    owner.mediaPlayer.setSurface(owner.surface);
                }
                break;
        }
    }
}

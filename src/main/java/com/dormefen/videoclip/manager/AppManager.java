package com.dormefen.videoclip.manager;

import com.dormefen.videoclip.player.VideoPlayer;

/**
 * Owns what lives for the whole app rather than one screen. release() runs when the main screen
 * is destroyed and frees the shared video player, if one was created.
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void release() {
        if (VideoPlayer.instance != null) {
            VideoPlayer.instance.release();
        }
    }
}

package com.dormefen.videoclip;

import com.dormefen.videoclip.util.ConfigPrefs;

/**
 * Start-up work, run once from VideoclipApplication.onCreate after the instance is set. The video
 * categories cached by an earlier start are put back into the application, so they are there
 * before, or without, a successful start-up config request.
 */
final class AppInitializer {

    static void init() {
        VideoclipApplication.getInstance().setTabTypes(ConfigPrefs.getTabTypes());
    }
}

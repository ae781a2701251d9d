/*
 * Declares two callbacks: download, which takes a url, a save directory and name, two identifiers
 * and a Context, and onSuccess, which takes a uri string.
 */
package com.dormefen.videoclip.callback;

import android.content.Context;

public interface DownloadCallback {
    void download(String url, String saveDir, String saveName, String uuid, String fileName, Context context);
    void onSuccess(String uri);
}

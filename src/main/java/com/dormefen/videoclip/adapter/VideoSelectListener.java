/*
 * Callback that receives the content URI of the video tapped in VideoSelectAdapter.
 */
package com.dormefen.videoclip.adapter;

import android.net.Uri;

public interface VideoSelectListener {

    void onVideoClick(Uri uri);
}

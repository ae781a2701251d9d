/*
 * Callback for a click on a video entry, receiving the view and its model.
 */
package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.VideoListModel;

public interface OnVideoClickListener {

    void onVideoClick(View v, VideoListModel videoModel);
}

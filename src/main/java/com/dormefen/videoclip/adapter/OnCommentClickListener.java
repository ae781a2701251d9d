package com.dormefen.videoclip.adapter;

import android.view.View;

import com.dormefen.videoclip.entity.VideoListModel;

/**
 * Callback for a tap on a video's comment entry, with the video model it belongs to.
 */
public interface OnCommentClickListener {

    void onCommentClick(boolean isCommented, View view, VideoListModel item);
}

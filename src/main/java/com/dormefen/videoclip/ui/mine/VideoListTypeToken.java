/*
 * Holds the generic type List<VideoListModel> so that Gson can parse the video array. The owner
 * field is only stored.
 */
package com.dormefen.videoclip.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.entity.VideoListModel;

import java.util.List;

class VideoListTypeToken extends TypeToken<List<VideoListModel>> {
    final VideoListResultCallback owner;

    VideoListTypeToken(VideoListResultCallback owner) {
        this.owner = owner;
    }
}

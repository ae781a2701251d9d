/*
 * Carries the generic type List<VideoListModel> so that Gson can turn a page's JSON array into
 * video models.
 */
package com.dormefen.videoclip.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.entity.VideoListModel;

import java.util.List;

class ListTypeToken extends TypeToken<List<VideoListModel>> {
    final PageLoadCallback outer;

    ListTypeToken(PageLoadCallback pageLoadCallback) {
        outer = pageLoadCallback;
    }
}

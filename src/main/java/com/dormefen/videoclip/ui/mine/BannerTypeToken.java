/*
 * Holds the generic type List<BannerModel> so that Gson can parse the banner array. The owner
 * field is only stored.
 */
package com.dormefen.videoclip.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.entity.BannerModel;

import java.util.List;

class BannerTypeToken extends TypeToken<List<BannerModel>> {
    final BannerResultCallback owner;

    BannerTypeToken(BannerResultCallback owner) {
        this.owner = owner;
    }
}

package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.entity.BannerModel;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A banner failure leaves the list unchanged.
 */
class BannerResultCallback implements ApiCallback {
    final HotVideoFragment fragment;

    BannerResultCallback(HotVideoFragment hotVideoFragment) {
        this.fragment = hotVideoFragment;
    }

    @Override
    public void onError(int requestId, Exception ex) {

    }

    @Override
    public Object onHandleJSON(int requestId, JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("list");
        String jsonStr = jsonArray.toString();
        List<BannerModel> feedModels = fragment.gson.fromJson(jsonStr, new BannerTypeToken(this).getType());
        return feedModels;
    }

    @Override
    public void onPostExecute(int requestId, Result result) {
        if (result.getCode() == 1 && result != null) {
            fragment.banners = (List<BannerModel>) result.getData();
            if (fragment.banners != null && fragment.banners.size() > 0) {
                // All banners go into one VideoListModel at position 0, so the adapter shows them
                // as the first row.
                VideoListModel model = new VideoListModel();
                model.setmBannerModel(fragment.banners);
                // A banner row already at the top is replaced, since banners are requested after
                // every page. While the list is still empty (or there is no adapter yet), the
                // banners stay in fragment.banners and are added on the next refresh.
                List<VideoListModel> items = fragment.adapter != null ? fragment.adapter.getItems() : null;
                if (items != null) {
                    if (items.get(0).getmBannerModel() != null) {
                        items.set(0, model);
                    } else {
                        items.add(0, model);
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}

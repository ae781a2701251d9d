/*
 * Handles the response to one MineVideoFragment page request. The "list" array is parsed into
 * VideoListModel objects with the fragment's Gson. The results are written straight into the
 * fragment's loading, noMoreData and page fields and onto its loading view and adapter. New items
 * are appended with the footer shown. A failure or an empty page shows the full-page no-data view
 * on the first load; on a later load it marks the list as finished and updates the footer.
 */
package com.dormefen.videoclip.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoListCallback implements ApiCallback {

    final MineVideoFragment fragment;
    // true for the first load, which shows the full-page no-data view instead of the list footer
    private boolean refresh;

    public VideoListCallback(MineVideoFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onError(int requestCode, Exception e) {
        // loading is cleared first on every path so paging can ask again; noMoreData then stops
        // further page requests on later loads.
        fragment.loading = false;
        if (refresh) {
            fragment.loadView.showNoData();
        } else {
            fragment.noMoreData = true;
            fragment.adapter.setFooterState(false, false);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object onHandleJSON(int requestCode, JSONObject jsonData) {
        JSONArray array = jsonData.optJSONArray("list");
        // Gson needs the TypeToken to build a List of VideoListModel rather than a list of plain
        // maps.
        List<VideoListModel> videoList = fragment.gson.fromJson(array.toString(), new TypeToken<List<VideoListModel>>() {
        }.getType());
        return videoList;
    }

    @Override
    public void onPostExecute(int requestCode, Result result) {
        fragment.loading = false;
        fragment.loadView.stopLoading();
        if (result.getCode() == 1) {
            // The page number rises on every code 1 response, even an empty one. After the first
            // load succeeds page goes from 1 to 2, so the next loadNextPage asks for page 2.
            fragment.page++;
            List<VideoListModel> videoList = (List<VideoListModel>) result.getData();
            if (videoList != null && videoList.size() > 0) {
                fragment.noMoreData = false;
                fragment.adapter.appendItems(videoList);
                fragment.adapter.setFooterState(true, false);
                fragment.adapter.notifyDataSetChanged();
            } else {
                if (refresh) {
                    fragment.loadView.showNoData();
                } else {
                    fragment.noMoreData = true;
                    fragment.adapter.setFooterState(false, false);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (refresh) {
                fragment.loadView.showNoData();
            } else {
                fragment.noMoreData = true;
                fragment.adapter.setFooterState(false, false);
                fragment.adapter.notifyDataSetChanged();
            }
            // For any code other than 1, the result's info text is shown as a toast after the view
            // or footer has been updated.
            ToastUtils.show(fragment.getActivity(), result.getInfo());
        }
    }

}

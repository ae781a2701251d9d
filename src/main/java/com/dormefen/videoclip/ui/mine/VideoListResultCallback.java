/*
 * Applies one video page response to HotVideoFragment. onHandleJSON parses the list array into
 * VideoListModel objects. On code 1, onPostExecute either appends a page (no refreshHandler) or
 * replaces the list (refreshHandler set), and updates page, noMoreData and loading. Failures end
 * the pull refresh and show either the load-error view or an error footer, then a toast.
 * showLoading, taken from firstTime, decides whether results appear on the full loading view or on
 * the adapter footer.
 */
package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

class VideoListResultCallback implements ApiCallback {
    final HotVideoFragment fragment;
    /**
     * Holds loadVideos' firstTime flag.
     */
    final boolean showLoading;
    final String tag;
    /**
     * Non-null only for refresh requests; it also selects the replace branch in onPostExecute.
     */
    final PtrFrameLayout refreshHandler;

    VideoListResultCallback(HotVideoFragment hotVideoFragment, boolean firstTime, String tag, PtrFrameLayout refreshHandler) {
        this.fragment = hotVideoFragment;
        this.showLoading = firstTime;
        this.tag = tag;
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void onError(int requestId, Exception ex) {
        // The refresh header is closed on error so it does not stay open.
        fragment.loading = false;
        if (refreshHandler != null) {
            refreshHandler.refreshComplete();
        }
        // Setting this stops paging until a later successful response clears it.
        fragment.noMoreData = true;
        if (showLoading)
            fragment.loadingView.showLoadError();
        else {
            fragment.adapter.setFooterState(true, true);
            fragment.adapter.notifyDataSetChanged();
        }
        ToastUtils.show(fragment.getActivity(), ex.getMessage());
    }

    @Override
    public Object onHandleJSON(int requestId, JSONObject data) {
        // The response's list field holds the videos; the rest of the object is ignored.
        JSONArray jsonArray = data.optJSONArray("list");
        String jsonStr = jsonArray.toString();
        List<VideoListModel> feedModels = fragment.gson.fromJson(jsonStr, new VideoListTypeToken(this).getType());
        return feedModels;
    }

    @Override
    public void onPostExecute(int requestId, Result result) {
        if (showLoading) {
            fragment.loadingView.stopLoading();
        }
        // Banners are requested after every response, success or failure, before the result code
        // is checked.
        fragment.loadBanners(tag);
        fragment.loading = false;
        if (result.getCode() == 1) {
            if (refreshHandler == null) {//加载更多
                // page advances before the list is checked, so an empty page also counts. For
                // example, a successful empty page 3 leaves page at 4 with noMoreData true.
                fragment.page++;
                List<VideoListModel> list = (List<VideoListModel>) result.getData();
                if (list != null && list.size() > 0) {
                    fragment.noMoreData = false;
                    fragment.adapter.appendItems(list);
                    fragment.adapter.setFooterState(true, false);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    // On a first load, an empty result shows the no-data view. On a load-more, it
                    // turns the footer off and stops paging.
                    if (showLoading) {
                        fragment.loadingView.showNoData();
                    } else {
                        fragment.noMoreData = true;
                        fragment.adapter.setFooterState(false, false);
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else {//刷新
                refreshHandler.refreshComplete();
                // Page 1 was just loaded, so the next load-more asks for page 2.
                fragment.page = 2;
                List<VideoListModel> list = (List<VideoListModel>) result.getData();
                // Any banners already loaded are put back at the top, because replaceItems replaces
                // the whole list.
                if (fragment.banners != null && fragment.banners.size() > 0) {
                    VideoListModel model = new VideoListModel();
                    model.setmBannerModel(fragment.banners);
                    list.add(0, model);
                }
                // Because of the banner row, a refresh with no videos still counts as non-empty
                // whenever banners exist.
                if (list != null && list.size() > 0) {
                    fragment.noMoreData = false;
                    fragment.adapter.replaceItems(list);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.noMoreData = true;
                    // As after a first load, the no-data view covers the rows of before, which
                    // may be another account's.
                    if (showLoading) {
                        fragment.loadingView.showNoData();
                    }
                }
            }
        } else {
            // A code other than 1 is handled like onError, but noMoreData is not changed, and the
            // server's info text is shown as the toast.
            if (refreshHandler != null) {
                refreshHandler.refreshComplete();
            }
            if (showLoading) {
                fragment.loadingView.showLoadError();
            } else {
                fragment.adapter.setFooterState(true, true);
                fragment.adapter.notifyDataSetChanged();
            }
            ToastUtils.show(fragment.getActivity(), result.getInfo());
        }
    }
}

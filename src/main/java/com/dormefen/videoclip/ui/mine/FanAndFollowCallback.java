/*
 * Receives one follow or fans list response for FanAndFollowFragment and parses the JSON into a
 * FanAndFollowEntity. On success it passes the entity to handleResult. On an error, or on a code
 * other than 1, it marks the list finished. refresh picks how that end is shown: the no-data view
 * for a first load, or a footer state on the adapter for a later page.
 */
package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.entity.FanAndFollowEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.JsonUtils;

import org.json.JSONObject;

class FanAndFollowCallback implements ApiCallback {
    final FanAndFollowFragment fragment;
    /**
     * True for the first request, from loadData; false for later pages.
     */
    private boolean refresh;

    public FanAndFollowCallback(FanAndFollowFragment fanAndFollowFragment, boolean refresh) {
        this.fragment = fanAndFollowFragment;
        this.refresh = refresh;
    }

    @Override
    public void onError(int requestId, Exception ex) {
        // Clears loading so that another request can go out. noMoreData is then set, which stops
        // further paging after a failure.
        fragment.loading = false;
        if (!refresh) {
            fragment.noMoreData = true;
            fragment.adapter.setFooterState(true, false);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.noMoreData = true;
            fragment.loadingView.showNoData();
        }
    }

    @Override
    public Object onHandleJSON(int requestId, JSONObject data) {
        // Parses the whole response object, not a nested list field.
        return JsonUtils.fromJson(data.toString(), FanAndFollowEntity.class);
    }

    @Override
    public void onPostExecute(int requestId, Result result) {
        fragment.loading = false;
        fragment.loadingView.stopLoading();
        // Success needs code 1 and data of the entity type. Null or other data falls through to
        // the failure handling below.
        if (result.getCode() == 1 && result.getData() instanceof FanAndFollowEntity) {
            FanAndFollowEntity data = (FanAndFollowEntity) result.getData();
            fragment.handleResult(data, refresh);
            return;
        }
        if (!refresh) {
            fragment.noMoreData = true;
            fragment.adapter.setFooterState(true, false);
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.noMoreData = true;
            fragment.loadingView.showNoData();
        }
    }
}

/*
 * Handles the reply to the topic info request. It parses the topic name and banner into a header
 * model. On success it makes that model the only adapter row, starts loading the current video
 * list and sets the title. Errors and other result codes show the no-data view, and an error also
 * ends the pull-to-refresh.
 */
package com.dormefen.videoclip.ui.mine;

import android.text.TextUtils;

import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class TopicLoadCallback implements ApiCallback {

    final TopicListFragment fragment;

    TopicLoadCallback(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int requestCode, Exception exception) {
        fragment.getPtrFrame().refreshComplete();
        fragment.loadingView.showNoData();
    }

    @Override
    public Object onHandleJSON(int requestCode, JSONObject jobj) {
        // Stored on the fragment here, but shown as the title only in onPostExecute after a
        // successful reply.
        fragment.topicName = jobj.optString("topic");
        String url = jobj.optString("banner");
        VideoListModel data = new VideoListModel();
        // An empty banner is replaced with the literal "url", so the header model never holds an
        // empty image string.
        if (TextUtils.isEmpty(url)) {
            url = "url";
        }
        data.setmTopicBannerImg(url);
        // The header starts in state 2 until PageLoadCallback or a switch event sets its state.
        data.setState(2);
        return data;
    }

    @Override
    public void onPostExecute(int requestCode, Result result) {
        fragment.loadingView.stopLoading();
        fragment.getPtrFrame().refreshComplete();
        if (result.getCode() == 1) {
            fragment.topicModel = (VideoListModel) result.getData();
            List list = new ArrayList();
            list.add(fragment.topicModel);
            // replaceItems drops all earlier rows, so after a refresh only the header remains
            // until the list is loaded.
            fragment.adapter.replaceItems(list);
            fragment.adapter.notifyDataSetChanged();
            fragment.loadVideoList();
            fragment.titleText.setText(fragment.topicName);
        } else {
            fragment.loadingView.showNoData();
        }
    }
}

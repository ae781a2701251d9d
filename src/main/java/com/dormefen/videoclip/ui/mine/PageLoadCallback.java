/*
 * Receives one page of topic videos for one list type, parses its "list" array into models and
 * stores them in the TopicListFragment. Each reply marks that type loaded or failed through the
 * fragment's state fields. The rows reach the adapter only when that type is the one on screen.
 * Otherwise they wait in firstTypeList or secondTypeList until the switch event redraws them.
 */
package com.dormefen.videoclip.ui.mine;

import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoListModel;
import com.dormefen.videoclip.network.ApiCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PageLoadCallback implements ApiCallback {
    /**
     * A value of 1 means the first list, and any other value is treated as the second list.
     */
    private int pageType;

    final TopicListFragment fragment;

    public PageLoadCallback(TopicListFragment topicListFragment, int pageType) {
        fragment = topicListFragment;
        this.pageType = pageType;
    }

    @Override
    public void onError(int resultCode, Exception e) {
        fragment.setLoadState(pageType);
    }

    @Override
    public Object onHandleJSON(int resultCode, JSONObject jObj) {
        JSONArray jArray = jObj.optJSONArray("list");
        return fragment.gson.fromJson(jArray.toString(), new ListTypeToken(this).getType());
    }

    @Override
    public void onPostExecute(int resultCode, Result result) {
        // Code 1 is success. A null or empty list goes to setLoadState just like any other code,
        // so it counts as a failed load.
        if (result.getCode() == 1) {
            List<VideoListModel> list = (List<VideoListModel>) result.getData();
            if (list != null && list.size() > 0) {
                // 设置当前加载状态是正常的
                if (pageType == 1) {
                    fragment.firstState = 3;
                    fragment.firstTypeList = list;
                } else {
                    fragment.secondState = 3;
                    fragment.secondTypeList = list;
                }
                if (fragment.currentType == pageType) {
                    // 显示该类型的列表数据
                    VideoListModel mLoadItem = fragment.adapter.getItems().get(0);
                    mLoadItem.setState(1);
                    fragment.adapter.getItems().clear();
                    fragment.adapter.addItem(mLoadItem);
                    fragment.adapter.appendItems(list);
                    fragment.adapter.setFooterState(false, false);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                fragment.setLoadState(pageType);
            }
        } else {
            fragment.setLoadState(pageType);
        }
    }
}

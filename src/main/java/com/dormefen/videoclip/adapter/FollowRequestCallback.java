/*
 * Handles the reply to a follow or unfollow request from FollowFansAdapter. On success it toggles
 * the entity's is_follow between "0" and "1" and redraws the list; on a failed result or an error
 * it shows a toast.
 */
package com.dormefen.videoclip.adapter;

import com.dormefen.videoclip.entity.ItemFollowAndFansEntity;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.ToastUtils;

import org.json.JSONObject;

class FollowRequestCallback implements ApiCallback {
    final FollowFansAdapter adapter;
    private ItemFollowAndFansEntity entity;

    public FollowRequestCallback(FollowFansAdapter adapter, ItemFollowAndFansEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public Object onHandleJSON(int requestCode, JSONObject object) {
        // Returns null; onPostExecute reads only the Result's code and info.
        return null;
    }

    @Override
    public void onPostExecute(int requestCode, Result result) {
        // Code 1 counts as success, and any other code shows the server's info text.
        if (result.getCode() == 1) {
            if ("0".equals(entity.getIs_follow())) {
                entity.setIs_follow("1");
            } else {
                entity.setIs_follow("0");
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(adapter.getContext(), result.getInfo());
        }
    }

    @Override
    public void onError(int requestCode, Exception e) {
        ToastUtils.show(adapter.getContext(), e.getMessage());
    }
}

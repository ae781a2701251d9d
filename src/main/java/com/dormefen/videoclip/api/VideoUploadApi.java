/*
 * Sends a report about an item identified by tkey, and registers an uploaded video's metadata.
 * report reads uid and uhex from UserPrefs and supplies its own callback, so its caller receives
 * no result. upload uses the caller's callback and sends a topic id only when one is given.
 */
package com.dormefen.videoclip.api;

import android.text.TextUtils;

import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.UserPrefs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VideoUploadApi extends BaseApi {
    public void report(int requestCode, String tkey, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserPrefs.getUid());
        params.put("uhex", UserPrefs.getUhex());
        // The report type is always "1"; the caller chooses only the target tkey and the content.
        params.put("type", "1");
        params.put("tkey", tkey);
        params.put("content", content);
        // This callback returns null from onHandleJSON and has empty completion and error hooks,
        // so neither the outcome nor an exception reaches the caller.
        request("https://www.petclip.example/app/main/report", requestCode, params, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject jo) {
                return null;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {

            }

            @Override
            public void onError(int requestCode, Exception e) {

            }
        });
    }
    public void upload(int requestCode, String title, String type, String avatar,
                       String duration, String lng, String lat, String tid, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        // The key is "types" although the argument is named type, and lng and lat go under
        // longitude and latitude.
        params.put("types", type);
        params.put("avatar", avatar);
        params.put("duration", duration);
        params.put("longitude", lng);
        params.put("latitude", lat);
        // A null or empty tid leaves the key out, so a video with no topic sends six fields
        // instead of seven.
        if (!TextUtils.isEmpty(tid))
            params.put("tid", tid);
        request("https://www.petclip.example/app/upload/video", requestCode, params, callback);
    }
}

/*
 * Receives network outcomes. onHandleJSON turns the parsed JSON into the Result's data on the
 * response thread; afterwards onPostExecute or onError runs through the main-thread handler.
 */
package com.dormefen.videoclip.network;

import com.dormefen.videoclip.entity.Result;

import org.json.JSONObject;

public interface ApiCallback {
    /**
     * 在子线程中解析返回的 JSON，返回值作为 Result 的 data.
     */
    Object onHandleJSON(int code, JSONObject jsonObject);

    void onPostExecute(int code, Result result);

    void onError(int code, Exception e);
}

/*
 * Handles replies to NetworkClient.request and to the uploads, which share one envelope of code,
 * info and a data object. It fills a Result from that envelope and lets onHandleJSON turn data
 * into the Result's data on OkHttp's thread. It then posts a ResponseMessage to mainHandler.
 */
package com.dormefen.videoclip.network;

import android.os.Message;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.dormefen.videoclip.entity.Result;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Note: 已经在子线程中处理json数据了.
 * 结果通过 mainHandler 发回主线程.
 */
class ResponseCallback implements Callback {

    final int code;
    final ApiCallback callback;

    final NetworkClient client;


    ResponseCallback(NetworkClient client, int code, ApiCallback callback) {
        this.client = client;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        String info = response.body().string();


        Log.d("strong", "net right " + info);
        try {
            // 处理JSON数据以及其他操作
            Result result = new Result();
            JSONObject jobjRoot = new JSONObject(info);
            // Missing fields fall back to 0 from optInt and to an empty string from optString, so
            // {"info":"x"} yields code 0 and info "x" instead of an error.
            result.setCode(jobjRoot.optInt("code"));
            result.setInfo(jobjRoot.optString("info"));
            if (callback != null) {
                JSONObject jobjData = jobjRoot.optJSONObject("data");
                // Without a data object, onHandleJSON is skipped and the data stays unset. The
                // reply still reaches onPostExecute, not onError.
                if (jobjData != null) {
                    result.setData(callback.onHandleJSON(code, jobjData));
                }
            }
            ResponseMessage responseMessage = new ResponseMessage(code, callback, result, null);
            Message message = client.mainHandler.obtainMessage();
            message.what = MainThreadHandler.MESSAGE_POST_RESULT;
            message.obj = responseMessage;
            message.sendToTarget();

        } catch (Exception e) {
            // Reached when the body is not a JSON object or when onHandleJSON throws.
            ResponseMessage responseMessage = new ResponseMessage(code, callback, null, e);
            Message message = client.mainHandler.obtainMessage();
            message.what = MainThreadHandler.MESSAGE_POST_ERROR;
            message.obj = responseMessage;
            message.sendToTarget();

        }

    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("strong", "net error " + e.toString());
        ResponseMessage responseMessage = new ResponseMessage(code, callback, null, e);
        Message message = client.mainHandler.obtainMessage();
        message.what = MainThreadHandler.MESSAGE_POST_ERROR;
        message.obj = responseMessage;
        message.sendToTarget();

    }


}

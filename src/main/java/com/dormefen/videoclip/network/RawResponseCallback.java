/*
 * Handles replies to NetworkClient.get. The whole body is parsed as one JSON object and handed to
 * onHandleJSON on OkHttp's callback thread. The Result or the exception is then posted to
 * mainHandler as a ResponseMessage. Unlike ResponseCallback, this class sets no code or info on
 * the Result.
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

class RawResponseCallback implements Callback {

    final int code;
    final ApiCallback callback;

    final NetworkClient client;


    RawResponseCallback(NetworkClient client, int code, ApiCallback callback) {
        this.client = client;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Reads and closes the body. This call sits outside the try, so an IOException here leaves
        // onResponse before any message is posted.
        String info = response.body().string();

        Log.d("strong", "net right " + info);
        try {
            // 处理JSON数据以及其他操作
            Result result = new Result();
            // The HTTP status is not checked: any body that parses as a JSON object counts as a
            // result. A body that does not parse, or an exception from onHandleJSON, becomes
            // MESSAGE_POST_ERROR.
            JSONObject jobjRoot = new JSONObject(info);
            if (callback != null) {
                result.setData(callback.onHandleJSON(code, jobjRoot));
            }
            ResponseMessage responseMessage = new ResponseMessage(code, callback, result, null);
            Message message = client.mainHandler.obtainMessage();
            message.what = MainThreadHandler.MESSAGE_POST_RESULT;
            message.obj = responseMessage;
            message.sendToTarget();

        } catch (Exception e) {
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

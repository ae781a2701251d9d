/*
 * Delivers network outcomes to ApiCallback on the looper it was built with, and NetworkClient
 * builds it on the main looper. The response callbacks post a ResponseMessage tagged
 * MESSAGE_POST_RESULT or MESSAGE_POST_ERROR. handleMessage then calls onPostExecute or onError to
 * match.
 */
package com.dormefen.videoclip.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 管理网络回调使用到的主线程的handler.用于隔离主线程的逻辑
 */
final class MainThreadHandler extends Handler {
    static final int MESSAGE_POST_RESULT = 1;
    static final int MESSAGE_POST_ERROR = 2;

    //必须实现这个构造函数，因为构造了Handler后，必须有一个Looper对象才可以发送消息
    MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        if(msg.what == MESSAGE_POST_RESULT) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            // A message with a null callback is dropped, and any other what value is ignored.
            if (message.callback != null) {
                message.callback.onPostExecute(message.code, message.result);
            }
        } else  {
            if(msg.what == MESSAGE_POST_ERROR) {
                ResponseMessage message = (ResponseMessage) msg.obj;
                if (message.callback != null) {
                    message.callback.onError(message.code, message.exception);
                }
            }
        }
    }

}

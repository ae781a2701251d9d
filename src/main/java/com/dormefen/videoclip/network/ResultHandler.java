/*
 * Runs BackgroundTask callbacks from TaskFuture messages: what 1 calls onPostExecute and what 2
 * calls onError, each with params[0]. The no-argument Handler constructor binds it to the looper
 * of the thread that creates it.
 */
package com.dormefen.videoclip.network;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case MESSAGE_POST_EXECUTE:
                result.task.onPostExecute(result.params[0]);
                break;
            case MESSAGE_POST_EXECUTE_ERROR:
                result.task.onError((Exception) result.params[0]);
                break;
        }
    }

    public static final int MESSAGE_POST_EXECUTE = 1;
    public static final int MESSAGE_POST_EXECUTE_ERROR = 2;
}

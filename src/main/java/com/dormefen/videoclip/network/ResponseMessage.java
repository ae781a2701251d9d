/*
 * Carries one outcome from a response callback to MainThreadHandler: the request code, the
 * ApiCallback, and either a Result or an exception.
 */
package com.dormefen.videoclip.network;

import com.dormefen.videoclip.entity.Result;

/**
 * just for message
 */
class ResponseMessage {
    ResponseMessage(int code, ApiCallback callback, Result result, Exception e) {
        this.code = code;
        this.callback = callback;
        this.result = result;
        this.exception = e;
    }

    final int code;
    final ApiCallback callback;
    final Result result;
    final Exception exception;
}

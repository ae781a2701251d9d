/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which no registry here serves: WeChat's
 * reply to a request, handed to the app's WXEntryActivity.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** Reply codes; WXEntryActivity switches on them, so they are compile-time constants. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** The type of the request answered: 1 = login (SendAuth), 2 = share (SendMessageToWX). */
    public abstract int getType();
}

/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which no registry here serves (the
 * served open SDK lives in another package): a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** 1 = login (SendAuth), 2 = share (SendMessageToWX). */
    public abstract int getType();
}

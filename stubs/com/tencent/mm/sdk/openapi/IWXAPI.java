/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry here serves: the app's line
 * to WeChat. WXAPIFactory gives the stand-in WeChat of this device (LocalWXAPI).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Sends the request to WeChat; its reply comes back through the app's WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Hands the reply carried by the Intent to the handler; false when the Intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

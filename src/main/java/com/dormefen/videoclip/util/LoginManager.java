package com.dormefen.videoclip.util;

import android.app.Activity;

import com.dormefen.videoclip.callback.BooleanCallback;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Third-party login. Type 1 is WeChat, the only one it runs: setListener sends WeChat's login
 * request; WeChat answers through WXEntryActivity and WeChatLogin, which report the outcome to the
 * listener once.
 */
public class LoginManager {
    public static final int TYPE_WECHAT = 1;

    private static BooleanCallback listener;
    private final int type;
    private final Activity activity;

    public LoginManager(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    public void setListener(BooleanCallback listener) {
        LoginManager.listener = listener;
        if (type == TYPE_WECHAT) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            if (!WXAPIFactory.createWXAPI(activity, WeChatLogin.APP_ID).sendReq(req)) {
                notifyResult(false);
            }
        }
    }

    /**
     * Reports to the listener of the login under way, if any, and forgets it.
     */
    static void notifyResult(boolean success) {
        BooleanCallback callback = listener;
        listener = null;
        if (callback != null) {
            callback.onResult(success);
        }
    }
}

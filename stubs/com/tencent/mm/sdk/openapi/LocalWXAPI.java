/*
 * Part of the WeChat SDK stand-in (com.tencent.mm.sdk.openapi): it plays the WeChat app of this device, which no
 * registry here serves. The WeChat user here is one account with a fixed id (16 hex digits, made once and kept
 * in SharedPreferences "wechat_standin"), who confirms every request: a login with a scope is granted with the
 * one-time code "<user id>-<16 random hex digits>" (without a scope it is denied), a share is logged and
 * reported sent. As WeChat does, the reply starts the app's <package>.wxapi.WXEntryActivity, carried in the
 * Intent's extras, where handleIntent reads it back.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

class LocalWXAPI implements IWXAPI {
    private static final String EXTRA_TYPE = "wx_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    private static final String EXTRA_CODE = "wx_resp_code";

    private final Context context;

    LocalWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent reply = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        reply.putExtra(EXTRA_TYPE, req.getType());
        if (req instanceof SendAuth.Req) {
            boolean granted = !TextUtils.isEmpty(((SendAuth.Req) req).scope);
            reply.putExtra(EXTRA_ERR_CODE, granted ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED);
            if (granted) {
                reply.putExtra(EXTRA_CODE, userId() + "-" + randomHex());
            }
        } else {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            Log.i("WeChat", (share.scene == 1 ? "moments: " : "chat: ") + share.message.title + " "
                    + share.message.mediaObject.webpageUrl);
            reply.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        }
        if (!(context instanceof Activity)) {
            reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(reply);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(EXTRA_TYPE, 0) == 1) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            resp = auth;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }

    private String userId() {
        SharedPreferences prefs = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
        if (!prefs.contains("user")) {
            prefs.edit().putString("user", randomHex()).apply();
        }
        return prefs.getString("user", null);
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}

/*
 * Receives WeChat SDK responses for login and share and routes each outcome to WeChatLogin or
 * WeChatShare. onCreate builds the API object and hands the launching intent to handleIntent with
 * this activity as handler, which leads to onResp, while requests passed to onReq are ignored. The
 * activity finishes itself after each response except a successful login, where this activity is
 * instead given to fetchAccessToken.
 */
package com.dormefen.videoclip.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dormefen.videoclip.util.WeChatLogin;
import com.dormefen.videoclip.util.WeChatShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // response types: login and share
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    public IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the incoming intent, so responses arrive in onResp on this activity.
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("strong", "微信 code " + baseResp.errCode);
        // The outcome is chosen by error code first, then by the value of getType(), compared with
        // 1 for login and 2 for share.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancelled login is reported as a failure, while a cancelled share is only
                // logged and WeChatShare gets no callback.
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        WeChatLogin.notifyFailure("取消登录");
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        Log.d("strong", "微信 取消分享");
                        break;

                }
                finish();
                break;

            // Denied auth is reported through WeChatLogin; a failed send goes to the share under way
            // when it was a share, else to WeChatLogin.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WeChatLogin.notifyFailure("认证出错");
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
                    WeChatShare.notifyResult(false);
                } else {
                    WeChatLogin.notifyFailure("发送失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast relies on login responses being SendAuth.Resp. An empty code is
                        // skipped, leaving the activity open with no failure reported.
                        String code = ((SendAuth.Resp) baseResp).code;
                        if (!TextUtils.isEmpty(code)) {
                            Log.d("strong", "微信 code received");
                            WeChatLogin.fetchAccessToken(code, this);
                        }
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        Log.d("strong", "微信 分享成功");
                        WeChatShare.notifyResult(true);
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            // Any other error code just closes the activity without notifying either helper.
            default:
                finish();
                break;

        }
    }
}

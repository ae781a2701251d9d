/*
 * Receives the outcome of a QQ login and passes it to LoginActivity. Cancel and error both dismiss
 * the loading indicator and show a toast. Success pulls the openid, access token and expiry out of
 * the JSON reply and hands them to loginWithQq.
 */
package com.dormefen.videoclip.ui;

import android.util.Log;

import com.dormefen.videoclip.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener {
    final LoginActivity activity;

    public QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        ToastUtils.show(activity,"qq登陆取消");
    }

    @Override
    public void onError(UiError uiError) {
        activity.dismissLoading();
        ToastUtils.show(activity,"qq登陆失败 "+uiError.errorDetail);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Log.d("strong","qq login");
        String openId = jsonObject.optString("openid");
        String accessToken = jsonObject.optString("access_token");
        // optInt yields 0 when expires_in is missing, so expire becomes "0" rather than null.
        String expire = String.valueOf(jsonObject.optInt("expires_in"));
        activity.loginWithQq(openId, accessToken, expire, "");
    }
}

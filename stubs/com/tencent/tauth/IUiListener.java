/*
 * Stand-in for the QQ SDK's IUiListener (com.tencent.tauth), which no registry here serves: receives QQ's answer
 * to a login or share.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** The answer, a JSONObject (for a login: openid, access_token, expires_in). */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

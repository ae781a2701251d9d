package com.dormefen.videoclip.util;

import android.app.Activity;
import android.util.Log;

import com.dormefen.videoclip.api.AccountApi;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.NetworkClient;

import org.json.JSONObject;

/**
 * Finishes a WeChat login: exchanges WeChat's one-time code for an access token, signs in to the
 * app's server with it, posts event 24 so the mine tab shows the new user, and reports to
 * LoginManager's listener.
 */
public class WeChatLogin {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static void notifyFailure(String message) {
        Log.d("strong", "微信 " + message);
        LoginManager.notifyResult(false);
    }

    /**
     * Closes WXEntryActivity, then GETs WeChat's token for the code and sends it to account/oauth
     * with platform "wechat". The user is saved like the QQ login saves it.
     */
    public static void fetchAccessToken(String code, Activity activity) {
        activity.finish();
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        NetworkClient.getInstance().get(url, 0, new ApiCallback() {
            @Override
            public Object onHandleJSON(int requestCode, JSONObject json) {
                return json;
            }

            @Override
            public void onPostExecute(int requestCode, Result result) {
                JSONObject token = (JSONObject) result.getData();
                // WeChat answers a bad code with errcode and errmsg.
                if (token.optInt("errcode") != 0) {
                    notifyFailure(token.optString("errmsg"));
                    return;
                }
                new AccountApi().oauthLogin(0, "wechat", token.optString("openid"), token.optString("access_token"),
                        String.valueOf(token.optInt("expires_in")), token.optString("refresh_token"), new ApiCallback() {
                            @Override
                            public Object onHandleJSON(int requestCode, JSONObject json) {
                                UserPrefs.saveUser(json.optString("uid"), json.optString("uhex"),
                                        json.optString("nickname"), json.optString("headimgurl"));
                                return null;
                            }

                            @Override
                            public void onPostExecute(int requestCode, Result result) {
                                if (result.getCode() == 1) {
                                    EventBusHelper.postEntry(EventEntry.getInstance(24, null));
                                    LoginManager.notifyResult(true);
                                } else {
                                    notifyFailure(result.getInfo());
                                }
                            }

                            @Override
                            public void onError(int requestCode, Exception e) {
                                notifyFailure(e.getMessage());
                            }
                        });
            }

            @Override
            public void onError(int requestCode, Exception e) {
                notifyFailure(e.getMessage());
            }
        });
    }
}

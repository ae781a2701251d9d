/*
 * Builds the parameter maps for account actions (logout, sending a code to a phone, password
 * login, registration and third-party OAuth login) and hands each one to the inherited request
 * method with a fixed endpoint. No state is kept between calls. The caller's requestCode and
 * callback pass through unchanged, so the callback receives the same code the caller chose for
 * that action.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;

public class AccountApi extends BaseApi {
    public void logout(int requestCode, ApiCallback callback) {
        // Logout sends no parameters, so null is passed instead of a parameter map.
        request("https://www.petclip.example/app/account/logout", requestCode, null, callback);
    }
    public void sendCode(int requestCode, String phone, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        request("https://www.petclip.example/app/account/sendcode", requestCode, params, callback);
    }
    public void login(int requestCode, String phone, String pwd, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        request("https://www.petclip.example/app/account/login", requestCode, params, callback);
    }
    /**
     * The code argument goes under the "code" key beside phone and password.
     */
    public void register(int requestCode, String phone, String pwd, String code, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", code);
        request("https://www.petclip.example/app/account/register", requestCode, params, callback);
    }

    /**
     * All five OAuth fields travel as strings, and expiresIn is not converted, so the caller must
     * supply it already formatted.
     */
    public void oauthLogin(int requestCode, String platform, String openId,
                           String accessToken, String expiresIn, String refreshToken, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("openid", openId);
        params.put("access_token", accessToken);
        params.put("expires_in", expiresIn);
        params.put("refresh_token", refreshToken);
        request("https://www.petclip.example/app/account/oauth", requestCode, params, callback);
    }
}

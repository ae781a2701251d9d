/*
 * Stand-in for the QQ SDK's entry object Tencent (com.tencent.tauth), which no registry here serves. It plays
 * the QQ app of this device: the QQ user here is one account whose openid (32 hex digits) is made once and kept
 * in SharedPreferences "tencent_<appId>"; each login grants a new access token for 90 days; the user confirms
 * every request, and the answer reaches the IUiListener on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** A token's life in seconds: 90 days. */
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Creates the entry object for the app id. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context.getSharedPreferences("tencent_" + appId, Context.MODE_PRIVATE));
    }

    /** Whether an earlier login's token is held and has not expired. */
    public boolean isSessionValid() {
        return prefs.contains("access_token") && System.currentTimeMillis() < prefs.getLong("expires_at", 0);
    }

    /** Logs in: answers onComplete with {ret, openid, access_token, expires_in}. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String openid = prefs.getString("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        prefs.edit().putString("openid", openid).putString("access_token", token)
                .putLong("expires_at", System.currentTimeMillis() + EXPIRES_IN * 1000).apply();
        try {
            answer(listener, new JSONObject().put("ret", 0).put("openid", openid).put("access_token", token)
                    .put("expires_in", EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /** Logs out: forgets the token; the account stays. */
    public void logout(Context context) {
        prefs.edit().remove("access_token").remove("expires_at").apply();
    }

    /**
     * Hands an activity result that holds a QQ answer to the listener. This stand-in answers straight to the
     * listener, never through an activity result, so no result is its own.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Shares the link in params (title, summary, targetUrl, imageUrl) to QQ (target 0) or Qzone (1). */
    public void share(int target, Bundle params, IUiListener listener) {
        Log.i("QQ", (target == 0 ? "QQ: " : "Qzone: ") + params);
        try {
            answer(listener, new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(final IUiListener listener, final JSONObject response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}

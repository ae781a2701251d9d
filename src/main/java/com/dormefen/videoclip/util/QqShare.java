/*
 * Sends a title, summary, target link and image link to QQ's share call, and maps QQ's three
 * outcomes, completed, error and cancelled, onto the caller's listener as success, failure and
 * cancel.
 */
package com.dormefen.videoclip.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

/**
 * Shares a link through QQ: type 0 to a QQ chat, 1 to Qzone.
 */
public class QqShare {
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private final Activity activity;
    /**
     * Passed unchanged as the first argument of QQ's share call.
     */
    private final int type;

    public QqShare(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * QQ's answer goes to listener, which may be null.
     */
    public void share(final QQShareListener listener, String imageUrl, String url, String title, String summary) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        // A new Tencent instance is made for each share from the app id and this activity.
        Tencent.createInstance(APP_ID, activity).share(type, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Each outcome checks listener, so a share without one just drops QQ's answer.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public interface QQShareListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }
}

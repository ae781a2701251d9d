/*
 * Stand-in for the analytics agent com.sdk.agent.LifecycleAgent, which no registry here serves. It sends nothing
 * anywhere: each event and the end of each screen's session go to the log.
 */
package com.sdk.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class LifecycleAgent {
    private static final String TAG = "LifecycleAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "session end " + activity.getClass().getSimpleName());
    }
}

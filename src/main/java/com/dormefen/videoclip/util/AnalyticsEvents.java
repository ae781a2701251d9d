/*
 * Holds the event id strings and passes one at a time to LifecycleAgent.onEvent along with a
 * Context.
 */
package com.dormefen.videoclip.util;

import android.content.Context;

import com.sdk.agent.LifecycleAgent;

/**
 * The app's analytics event ids, reported through the analytics agent.
 */
public class AnalyticsEvents {

    public static final String userStartEvent = "user_start";
    public static final String commentEvent = "comment";
    public static final String likeEvent = "like";
    public static final String deleteEvent = "delete";
    public static final String UPLOAD_SUCCESS = "upload_success";

    /**
     * The id is forwarded unchanged, so callers are expected to pass one of the constants above.
     */
    public static void reportEvent(Context context, String eventId) {
        LifecycleAgent.onEvent(context, eventId);
    }
}

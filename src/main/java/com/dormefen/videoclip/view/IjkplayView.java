package com.dormefen.videoclip.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dormefen.videoclip.api.VideoApi;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.VideoPlayEntity;
import com.dormefen.videoclip.network.ApiCallback;

import org.json.JSONObject;

/**
 * The player view of the video page and of VideoFullActivity. Both share one VideoPlayer, so
 * playback moves between them without starting over.
 */
public class IjkplayView extends VideoView {

    public IjkplayView(Context context) {
        this(context, null);
    }

    public IjkplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the video and starts it, and tells the server the video was watched. Without a vid no
     * watch is reported.
     */
    public void setVideoInfo(VideoPlayEntity entity, String vid) {
        setVideoInfo(1, entity, false);
        if (!TextUtils.isEmpty(vid)) {
            new VideoApi().recordWatch(vid, 0, new ApiCallback() {
                @Override
                public Object onHandleJSON(int code, JSONObject jsonObject) {
                    return null;
                }

                @Override
                public void onPostExecute(int code, Result result) {
                }

                @Override
                public void onError(int code, Exception e) {
                }
            });
        }
    }

    /**
     * Continues the shared player in this view. Only the full-screen screen passes a url, which
     * makes this its view; the video page passes "" and keeps its own url.
     */
    public void restoreVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            setFull(true);
        }
        resume();
    }
}

/*
 * Runs one upload per start command in three steps: copy the source video into the cache as
 * clip.mp4 on a background thread, upload that copy with the entity's token, video id and start
 * and end times, then report through the event bus. fail is shared by the copy error, a non-1
 * reply and a network error, so each of them both posts event 18 and sends a report with code 0.
 * Success and fail both end in stopSelf.
 */
package com.dormefen.videoclip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dormefen.videoclip.VideoclipApplication;
import com.dormefen.videoclip.api.VideoUploadApi;
import com.dormefen.videoclip.callback.ProgressListener;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.entity.UploadEntity;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.network.AsyncTaskExecutor;
import com.dormefen.videoclip.network.BackgroundTask;
import com.dormefen.videoclip.network.NetworkClient;
import com.dormefen.videoclip.util.EventBusHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uploads the clip described by the application's UploadEntity. It posts event 16 with the
 * progress (Float 0..1), then 17 with the share URL or 18 with the failure message, and stops.
 * The clip is a copy of the video in the cache, because MainActivity deletes the file at
 * getVideoPath() once the upload ends.
 */
public class UploadVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read once at start; the entity must already be set on the application before the service
        // is started.
        final UploadEntity entity = VideoclipApplication.getInstance().getUploadEntity();
        // The same fixed name is used for every upload, so a new start overwrites the previous
        // copy.
        final String clipPath = new File(getCacheDir(), "clip.mp4").getAbsolutePath();
        // Set first, so the file is deleted whichever way the upload ends.
        VideoclipApplication.getInstance().setVideoPath(clipPath);
        AsyncTaskExecutor.execute(new BackgroundTask() {
            @Override
            public Object doInBackground(Object... args) {
                // Copying happens in doInBackground, so the upload only begins in onPostExecute
                // after the whole file is written.
                copyClip(entity.getVideoUrl(), clipPath);
                return null;
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object result) {
                upload(entity, clipPath);
            }

            @Override
            public void onError(Exception e) {
                // The executor wraps what copyClip threw.
                fail(entity, e.getCause().getMessage());
            }
        });
        // START_NOT_STICKY: if the process is killed, the system does not restart the service,
        // because the job lives only in the background task.
        return START_NOT_STICKY;
    }

    final void copyClip(String videoPath, String clipPath) {
        try {
            InputStream in = new FileInputStream(videoPath);
            OutputStream out = new FileOutputStream(clipPath);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and the loop stops on any value not above zero.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            // Wrapped unchecked so doInBackground can throw it, with the original exception kept
            // as the cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    final void upload(final UploadEntity entity, String clipPath) {
        NetworkClient.getInstance().uploadVideo(entity.getToken(), entity.getVid(), entity.getmStartTime(),
                entity.getmEndTime(), clipPath, new ApiCallback() {
                    @Override
                    public Object onHandleJSON(int code, JSONObject json) {
                        // The reply's url becomes Result.data, which the success branch posts as
                        // the share URL; optString gives an empty string if the key is absent.
                        return json.optString("url");
                    }

                    @Override
                    public void onPostExecute(int code, Result result) {
                        // Only code 1 counts as success; any other code is a server-side failure,
                        // and its info message is reported.
                        if (result.getCode() == 1) {
                            EventBusHelper.postEntry(EventEntry.getInstance(17, result.getData()));
                            stopSelf();
                        } else {
                            fail(entity, result.getInfo());
                        }
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        fail(entity, e.getMessage());
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength, boolean done) {
                        // Example: 2,500,000 of 10,000,000 bytes posts 0.25f. The cast to float
                        // comes first; integer division would post 0 until the very end.
                        EventBusHelper.postEntry(EventEntry.getInstance(16, (float) bytesWritten / contentLength));
                    }
                });
    }

    /**
     * Tells MainActivity (event 18) and reports the failure for this upload token.
     */
    final void fail(UploadEntity entity, String message) {
        EventBusHelper.postEntry(EventEntry.getInstance(18, message));
        new VideoUploadApi().report(0, entity.getToken(), message);
        stopSelf();
    }
}

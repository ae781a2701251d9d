/*
 * Sends a web page link with a title, a description and an optional thumbnail to WeChat. share
 * stores the caller's callback in a static field, loads the image with Glide and hands the result
 * to send, which builds the request and sends it; WeChat's later answer, or a refused send,
 * reaches that callback through notifyResult.
 */
package com.dormefen.videoclip.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dormefen.videoclip.callback.ShareCallback;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat: platform 0 to a chat, 1 to moments. WeChat's answer comes back
 * through WXEntryActivity, which calls notifyResult.
 */
public class WeChatShare {
    /**
     * Width and height in pixels that Glide loads the thumbnail at.
     */
    private static final int THUMB_SIZE = 120;
    /**
     * Static so that notifyResult can reach it from WXEntryActivity; it holds one share at a time,
     * and a second share replaces the first one's callback.
     */
    private static ShareCallback callback;

    private final Activity activity;
    private final int platform;

    public WeChatShare(Activity activity, int platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /**
     * Loads imageUrl as the thumbnail, then sends the page; when the image cannot be loaded the page
     * goes without one.
     */
    public void share(ShareCallback shareCallback, String imageUrl, final String url, final String title,
                      final String description) {
        callback = shareCallback;
        Glide.with(activity).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                send(resource, url, title, description);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed image still sends the page, just without thumbData.
                send(null, url, title, description);
            }
        });
    }

    private void send(Bitmap thumb, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compressed to JPEG at quality 80 into the byte array that thumbData carries.
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = platform;
        // sendReq returning false counts as a failure at once, so the callback is not left waiting
        // for an answer.
        if (!WXAPIFactory.createWXAPI(activity, WeChatLogin.APP_ID).sendReq(req)) {
            notifyResult(false);
        }
    }

    /**
     * Reports to the callback of the share under way, if any, and forgets it.
     */
    public static void notifyResult(boolean success) {
        ShareCallback shareCallback = callback;
        // Cleared before the call, so a second report for the same share finds null and does
        // nothing.
        callback = null;
        if (shareCallback == null) {
            return;
        }
        if (success) {
            shareCallback.onSuccess();
        } else {
            shareCallback.onFailure();
        }
    }
}

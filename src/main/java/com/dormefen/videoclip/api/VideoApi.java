/*
 * Wraps the per-video actions: reading comments page by page, reading video details, posting a
 * comment, liking and unliking, deleting, and recording a watch. It also follows or unfollows a
 * user by huid. Each call sends the vid or huid, plus any extra fields, to a fixed endpoint and
 * passes the caller's requestCode and callback through unchanged.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class VideoApi extends BaseApi {
    /**
     * Here vid comes before requestCode, the reverse of most other classes. Mixing them up fails
     * to compile only because String and int differ.
     */
    public void getCommentList(String vid, int requestCode, int page, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("page", String.valueOf(page));
        // The page size is fixed at 20, so the caller advances only the page number.
        params.put("pnum", String.valueOf(20));

        request("http://www.petclip.example/app/video/commentlist", requestCode, params, callback);
    }
    public void getVideoInfo(String vid, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);

        request("http://www.petclip.example/app/video/info", requestCode, params, callback);
    }
    public void postComment(String vid, int requestCode, String content, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("content", content);

        request("http://www.petclip.example/app/video/docomment", requestCode, params, callback);
    }
    public void setFollow(String huid, int requestCode, boolean isFollow, ApiCallback callback) {
        // True calls dofollow and false calls unfollow; the body is the same huid either way.
        String url = isFollow ? "http://www.petclip.example/app/home/dofollow"
                : "http://www.petclip.example/app/home/unfollow";
        Map<String, String> params = new HashMap<>();
        params.put("huid", huid);

        request(url, requestCode, params, callback);
    }
    /**
     * likeVideo and unlikeVideo send identical bodies and differ only in endpoint, so the caller
     * decides which state it is switching to.
     */
    public void likeVideo(String vid, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        request("http://www.petclip.example/app/video/dogood", requestCode, params, callback);
    }
    public void unlikeVideo(String vid, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        request("http://www.petclip.example/app/video/ungood", requestCode, params, callback);
    }
    public void deleteVideo(String vid, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        request("http://www.petclip.example/app/video/delete", requestCode, params, callback);
    }
    /**
     * Sends a watch record for the video; the caller's callback receives the result like any other
     * request.
     */
    public void recordWatch(String vid, int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        request("http://www.petclip.example/app/video/dowatch", requestCode, params, callback);
    }
}

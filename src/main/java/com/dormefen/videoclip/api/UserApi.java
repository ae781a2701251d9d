/*
 * Reads and edits user data. It covers the signed-in user's videos, follow and fan lists, profile
 * and owner details, and another user's home page, videos, lists and owner details when given that
 * user's huid. Two methods choose between a follow and a fans endpoint with an isFollow flag, and
 * list calls send a page with a fixed size of 20. The two modify methods add fields only when they
 * are non-empty, apart from the fields modifyUserInfo always includes. getUserInfo alone takes its
 * identity values from UserPrefs rather than from arguments.
 */
package com.dormefen.videoclip.api;

import android.text.TextUtils;

import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class UserApi extends BaseApi {
    public void getMyVideos(int requestCode, int page, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pnum", "20");

        request("http://www.petclip.example/app/my/video", requestCode, params, callback);
    }
    public void getMyFollowList(int requestCode, int page, ApiCallback callback, boolean isFollow) {
        // True selects the follow list and false the fans list; both send the same page
        // parameters.
        String url = isFollow ? "http://www.petclip.example/app/my/follow" : "http://www.petclip.example/app/my/fans";
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pnum", "20");

        request(url, requestCode, params, callback);
    }
    public void getHomeVideos(int requestCode, int page, String huid, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pnum", "20");
        params.put("huid", huid);

        request("http://www.petclip.example/app/home/video", requestCode, params, callback);
    }
    /**
     * uid and uhex are read from UserPrefs at call time, so the request carries whatever is stored
     * at that moment.
     */
    public void getUserInfo(int requestCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserPrefs.getUid());
        params.put("uhex", UserPrefs.getUhex());
        request("https://www.petclip.example/app/my/userinfo", requestCode, params, callback);
    }
    public void getHomeFollowList(int requestCode, String huid, int page, ApiCallback callback, boolean isFollow) {
        // Works like getMyFollowList, but scoped to the user given by huid.
        String url = isFollow ? "http://www.petclip.example/app/home/follow" : "http://www.petclip.example/app/home/fans";
        Map<String, String> params = new HashMap<>();
        params.put("huid", huid);
        params.put("page", String.valueOf(page));
        params.put("pnum", "20");
        request(url, requestCode, params, callback);
    }
    public void getHomeInfo(int requestCode, String huid, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("huid", huid);
        request("http://www.petclip.example/app/home/info", requestCode, params, callback);
    }
    public void modifyOwnerInfo(int requestCode, String nickname,
                                String headimg, String gender, String desc, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for null and for "", so a blank field is omitted. For example,
        // giving only a nickname sends a map with owner_nickname alone, and leaving all four empty
        // sends an empty map.
        if (!TextUtils.isEmpty(nickname))
            params.put("owner_nickname", nickname);
        if (!TextUtils.isEmpty(headimg))
            params.put("owner_headimg", headimg);
        if (!TextUtils.isEmpty(gender))
            params.put("owner_gender", gender);
        if (!TextUtils.isEmpty(desc))
            params.put("owner_introduce", desc);
        request("http://www.petclip.example/app/my/ownermodify", requestCode, params, callback);
    }
    public void modifyUserInfo(int requestCode, String headimg,
                                String nickname, String gender, String breedId,
                               String breedName, String birthDate, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headimg)) {
            params.put("headimg", headimg);
        }
        // Unlike headimg and the breed fields, nickname, gender and birthday are put
        // unconditionally, so a null argument is still stored under its key.
        params.put("nickname", nickname);
        params.put("gender", gender);
        if (!TextUtils.isEmpty(breedId)) {
            params.put("breed_id", breedId);
        }
        if (!TextUtils.isEmpty(breedName)) {
            params.put("breed_name", breedName);
        }
        params.put("birthday", birthDate);
        request("http://www.petclip.example/app/my/usermodify", requestCode, params, callback);
    }
    public void getOwnerInfo(int requestCode, ApiCallback callback) {
        // An empty map is passed here, where the other parameterless calls pass null.
        request("http://www.petclip.example/app/my/ownerinfo", requestCode, new HashMap<String, String>(), callback);
    }
    public void getHomeOwnerInfo(int requestCode, String huid, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("huid", huid);
        request("http://www.petclip.example/app/home/ownerinfo", requestCode, params, callback);
    }
}

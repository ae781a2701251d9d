package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

public class VersionApi extends BaseApi {

    // The version check is always sent with request code 0.
    public void checkVersion(int requestCode, ApiCallback callback) {
        request("http://www.petclip.example/app/main/version", 0, null, callback);
    }

}

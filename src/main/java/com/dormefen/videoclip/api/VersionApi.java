/*
 * Asks the server for version information, passing null because no parameters are sent.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

public class VersionApi extends BaseApi {

    public void checkVersion(int requestCode, ApiCallback callback) {
        request("http://www.petclip.example/app/main/version", requestCode, null, callback);
    }

}

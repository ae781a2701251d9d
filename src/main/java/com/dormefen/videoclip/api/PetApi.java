/*
 * Queries pet reference data. The race list takes no parameters. For a given race, three calls
 * return the full breed list, the hot breeds and the recent breeds, and they differ only in
 * endpoint.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class PetApi extends BaseApi {
    public void getRaceList(int requestCode, ApiCallback callback) {
        // The race list takes no filter, so null is passed instead of a parameter map.
        request("http://www.petclip.example/app/pet/racelist", requestCode, null, callback);
    }
    /**
     * The race string is sent unchanged under "race", and the same key is used by all three breed
     * calls.
     */
    public void getBreedList(int requestCode, String race, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("race", race);

        request("http://www.petclip.example/app/pet/breedlist", requestCode, params, callback);
    }
    public void getHotBreeds(int requestCode, String race, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("race", race);

        request("http://www.petclip.example/app/pet/breedhot", requestCode, params, callback);
    }
    public void getRecentBreeds(int requestCode, String race, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("race", race);

        request("http://www.petclip.example/app/pet/breedutime", requestCode, params, callback);
    }
}

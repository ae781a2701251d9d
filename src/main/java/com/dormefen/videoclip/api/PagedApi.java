/*
 * Serves as the common type for feeds loaded page by page, so callers can request any page without
 * knowing the endpoint.
 */
package com.dormefen.videoclip.api;

import com.dormefen.videoclip.network.ApiCallback;

public abstract class PagedApi extends BaseApi {

    public abstract void loadPage(int page, int requestCode, ApiCallback callback);

}

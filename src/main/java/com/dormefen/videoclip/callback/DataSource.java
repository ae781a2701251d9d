/*
 * Declares a single operation, fetch, which receives a DownloadCallback.
 */
package com.dormefen.videoclip.callback;

public interface DataSource {
    void fetch(DownloadCallback callback);

}

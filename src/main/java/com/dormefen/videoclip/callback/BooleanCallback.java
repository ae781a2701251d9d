package com.dormefen.videoclip.callback;

/**
 * Tells whether a job (such as a third-party login) succeeded.
 */
public interface BooleanCallback {
    void onResult(boolean success);
}

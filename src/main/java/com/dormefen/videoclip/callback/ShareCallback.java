package com.dormefen.videoclip.callback;

/**
 * The outcome of a WeChat share. Implementers override the outcomes they care about; the others
 * do nothing.
 */
public abstract class ShareCallback {
    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }
}

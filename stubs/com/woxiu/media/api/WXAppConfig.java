/*
 * Stand-in for the woxiu video SDK's WXAppConfig (com.woxiu.media.api), which no registry here serves. The SDK's
 * settings are global: every instance writes the same static state (the SDK key pair from the server and the
 * watermark and ending logo images), which the SDK's video making would read.
 */
package com.woxiu.media.api;

public class WXAppConfig {
    static String configKey;
    static String configValue;
    static String logoPath;
    static String endingLogoPath;

    public void setConfig(String key, String value) {
        configKey = key;
        configValue = value;
    }

    public void setLogoPath(String path) {
        logoPath = path;
    }

    public void setEndingLogoPath(String path) {
        endingLogoPath = path;
    }
}

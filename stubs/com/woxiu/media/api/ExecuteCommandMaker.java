/*
 * Stand-in for the woxiu video SDK's ExecuteCommandMaker (com.woxiu.media.api), which no registry here serves. It
 * builds the FFmpeg commands the SDK runs on a clip; the app asks only for the preview player's filter.
 */
package com.woxiu.media.api;

public class ExecuteCommandMaker {
    /**
     * commands[0] is the video filter the preview player runs (ijkplayer option "vf0"): the picture scaled to
     * the clip's output size, where 0 keeps the source's width or height. The bit rate is the encoder's,
     * which the preview does not use.
     */
    public String[] grabClipIJKPlayer(String path, int width, int height, int bitRate) {
        return new String[]{"scale=" + width + ":" + height};
    }
}

/*
 * Stand-in for the woxiu video SDK's VideoThumbnailMaker (com.woxiu.media.api), a native reader of a video's
 * duration, picture size and frames, which no registry here serves. It reads the duration and size from the
 * file's own MP4 (ISO base media) header: the movie header (mvhd) and the first track header (tkhd) with a
 * picture size; the path may also be a file or http(s) URL. Frames come from the platform's decoder,
 * android.media.MediaMetadataRetriever (under Robolectric: the frames its shadow has been given).
 */
package com.woxiu.media.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public class VideoThumbnailMaker {
    private String path;
    private long duration;
    private int width;
    private int height;

    /** Reads the header; false when the file cannot be read or holds no movie box (moov). */
    public boolean open(String path) {
        this.path = path;
        duration = 0;
        width = 0;
        height = 0;
        try {
            InputStream stream = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path);
            try {
                return readBoxes(new DataInputStream(new BufferedInputStream(stream)), Long.MAX_VALUE);
            } finally {
                stream.close();
            }
        } catch (IOException | RuntimeException e) {
            // Unreadable, or not an MP4 file.
            return false;
        }
    }

    /** Walks the boxes in the next length bytes; true once the moov box is read, where the walk stops. */
    private boolean readBoxes(DataInputStream in, long length) throws IOException {
        long read = 0;
        while (read < length) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, "US-ASCII");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = length - read;
            }
            long body = size - header;
            if (name.equals("moov")) {
                readBoxes(in, body);
                return true;
            } else if (name.equals("trak")) {
                readBoxes(in, body);
            } else if (name.equals("mvhd") || name.equals("tkhd")) {
                byte[] data = new byte[(int) body];
                in.readFully(data);
                ByteBuffer box = ByteBuffer.wrap(data);
                // Version 1 boxes hold 64-bit times.
                boolean wide = data[0] == 1;
                if (name.equals("mvhd")) {
                    long timescale = box.getInt(wide ? 20 : 12) & 0xFFFFFFFFL;
                    long units = wide ? box.getLong(24) : box.getInt(16) & 0xFFFFFFFFL;
                    duration = timescale > 0 ? units * 1000 / timescale : 0;
                } else if (width == 0) {
                    // A track header ends with width and height as 16.16 fixed-point numbers; sound tracks have 0.
                    width = box.getInt(data.length - 8) >>> 16;
                    height = box.getInt(data.length - 4) >>> 16;
                }
            } else {
                skipFully(in, body);
            }
            read += size;
        }
        return false;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    /** The length in ms (0 when unknown). */
    public long getDuration() {
        return duration;
    }

    /** out[0] = width, out[1] = height in pixels (0 when unknown). */
    public void getVideoSize(int[] out) {
        out[0] = width;
        out[1] = height;
    }

    /** Every pixel format the app asks for (28) takes four bytes a pixel, in the layout of ARGB_8888. */
    public int getThumbnailBufferSize(int w, int h, int format) {
        return w * h * 4;
    }

    /**
     * Writes the frame nearest timeMs, its centre cut to the w:h shape and scaled to w x h, into dst as
     * ARGB_8888 pixels and rewinds dst. False, with dst untouched, when no frame can be decoded.
     */
    public boolean getThumbnailDataEx(long timeMs, int w, int h, int format, ByteBuffer dst) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            int fw = frame.getWidth();
            int fh = frame.getHeight();
            int cw = Math.min(fw, fh * w / h);
            int ch = Math.min(fh, fw * h / w);
            Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(thumb).drawBitmap(frame, new Rect((fw - cw) / 2, (fh - ch) / 2, (fw + cw) / 2, (fh + ch) / 2),
                    new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
            thumb.copyPixelsToBuffer(dst);
            dst.rewind();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing is held after a failed release.
            }
        }
    }

    public void close() {
        path = null;
    }
}

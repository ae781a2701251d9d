package com.dormefen.videoclip.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dormefen.videoclip.VideoclipApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * The file path of a picked image. Handles the gallery's content Uris, the document Uris of
     * the system picker (KitKat on) and plain file Uris.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id is "image:<row id>".
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryDataColumn(context, ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri);
        }
        return uri.getPath();
    }

    /**
     * The file path of the image a gallery pick returned (before KitKat).
     */
    public static String getPathFromIntent(Context context, Intent data) {
        return queryDataColumn(context, data.getData());
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Saves the bitmap as external storage videoClip/dir/name.png and returns its path, or null
     * if it could not be written.
     */
    public static String saveBitmapPng(Bitmap bitmap, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoClip/" + dir);
        folder.mkdirs();
        return writePng(bitmap, new File(folder, name + ".png"));
    }

    /**
     * Saves the bitmap as a new PNG in the app's cache directory and returns its path, or null if
     * it could not be written. Each call makes a new file, so a changed image never shares a path
     * with an old one.
     */
    public static String saveTempBitmap(Bitmap bitmap) {
        try {
            return writePng(bitmap, File.createTempFile("temp", ".png", VideoclipApplication.getInstance().getCacheDir()));
        } catch (IOException e) {
            return null;
        }
    }

    private static String writePng(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}

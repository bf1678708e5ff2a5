package com.zenrilia.shufaapp.global.views.imagePicker.core.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's jpeg, png and webp images from MediaStore, newest first. Runs a blocking
 * query, so it must not be called on the main thread.
 */
public class ImageScanner {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private static final String SELECTION = MediaStore.Images.Media.MIME_TYPE + "=? or "
            + MediaStore.Images.Media.MIME_TYPE + "=? or "
            + MediaStore.Images.Media.MIME_TYPE + "=?";

    private static final String[] SELECTION_ARGS = {"image/jpeg", "image/png", "image/webp"};

    private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    private Context mContext;

    public ImageScanner(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns an empty list when the query is refused (no storage permission) or finds nothing.
     * Rows whose file no longer exists are skipped.
     */
    public ArrayList<MediaFile> queryMedia() {
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, PROJECTION, SELECTION, SELECTION_ARGS, ORDER);
            if (cursor == null) {
                return mediaFiles;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String folderId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                mediaFiles.add(new MediaFile(path, folderId, folderName));
            }
        } catch (SecurityException e) {
            // Storage permission was not granted; the picker shows no images.
        } catch (IllegalArgumentException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaFiles;
    }
}

/*
 * Runnable that scans the device's images with ImageScanner and passes the list, run through
 * MediaHandler.getImageFolder, to the callback. The callback is invoked on whatever thread
 * executes run().
 */
package com.zenrilia.shufaapp.global.views.imagePicker.core.task;

import android.content.Context;

import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFile;
import com.zenrilia.shufaapp.global.views.imagePicker.core.listener.MediaLoadCallback;
import com.zenrilia.shufaapp.global.views.imagePicker.core.loader.ImageScanner;
import com.zenrilia.shufaapp.global.views.imagePicker.core.loader.MediaHandler;

import java.util.ArrayList;

public class ImageLoadTask implements Runnable {

    private Context mContext;
    private ImageScanner mImageScanner;
    private MediaLoadCallback mMediaLoadCallback;

    public ImageLoadTask(Context context, MediaLoadCallback callback) {
        mContext = context;
        mMediaLoadCallback = callback;
        mImageScanner = new ImageScanner(context);
    }

    @Override
    public void run() {
        ArrayList<MediaFile> mediaList = new ArrayList<>();
        // Starts as an empty list so that, without a scanner, the callback still gets a result
        // built from no media.
        if (mImageScanner != null) mediaList = mImageScanner.queryMedia();
        if (mMediaLoadCallback != null) {
            mMediaLoadCallback.loadMediaSuccess(MediaHandler.getImageFolder(mContext, mediaList));
        }
    }
}

package com.zenrilia.shufaapp.global.views.imagePicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenrilia.shufaapp.global.views.imagePicker.core.utils.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageLoader for the picker's local files. Files are decoded with BitmapFactory on a worker
 * thread, downsampled to about the requested size, and kept in a small memory cache. A view that
 * was rebound to another path while decoding keeps its new image.
 */
public class GlideLoader implements ImageLoader {

    private static final int THUMB_SIZE = 300;
    private static final int PREVIEW_SIZE = 1080;

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    @Override
    public void loadImage(ImageView imageView, String path) {
        load(imageView, path, THUMB_SIZE);
    }

    @Override
    public void loadPreImage(ImageView imageView, String path) {
        load(imageView, path, PREVIEW_SIZE);
    }

    @Override
    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    private void load(final ImageView imageView, final String path, final int reqSize) {
        final String key = path + "@" + reqSize;
        imageView.setTag(key);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, reqSize);
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag()) && bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks the largest power-of-two sample size that keeps both sides at or above reqSize.
     * Returns null when the file cannot be decoded.
     */
    private static Bitmap decode(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

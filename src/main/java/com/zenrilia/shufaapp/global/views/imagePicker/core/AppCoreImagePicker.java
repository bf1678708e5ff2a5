package com.zenrilia.shufaapp.global.views.imagePicker.core;

import android.app.Activity;
import android.content.Intent;

import com.zenrilia.shufaapp.global.views.imagePicker.core.activity.ImagePickerActivity;
import com.zenrilia.shufaapp.global.views.imagePicker.core.utils.ImageLoader;

/**
 * Entry point of the in-app image picker. Configure it with the setters, then start it for a
 * result; the picked files come back as absolute paths in the "selectItems" string list extra.
 */
public class AppCoreImagePicker {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    private static volatile AppCoreImagePicker instance;

    private String title;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    private AppCoreImagePicker() {
    }

    public static AppCoreImagePicker getInstance() {
        if (instance == null) {
            synchronized (AppCoreImagePicker.class) {
                if (instance == null) {
                    instance = new AppCoreImagePicker();
                }
            }
        }
        return instance;
    }

    public AppCoreImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Values below 1 are treated as 1.
     */
    public AppCoreImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount < 1 ? 1 : maxCount;
        return this;
    }

    public AppCoreImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}

package com.zenrilia.shufaapp.global.views.imagePicker.core.utils;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 占位图片加载类Loader,需开发者实现
 */
public interface ImageLoader extends Serializable {

    /**
     * 加载图片
     *
     * @param imageView
     * @param path
     */
    void loadImage(ImageView imageView, String path);

    /**
     * 加载预览图
     *
     * @param imageView
     * @param path
     */
    void loadPreImage(ImageView imageView, String path);

    /**
     * 清内存高速缓存
     */
    void clearMemoryCache();
}

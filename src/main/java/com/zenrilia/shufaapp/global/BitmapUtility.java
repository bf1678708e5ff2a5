/*
 * Image helpers on the Android graphics API and the Fresco pipeline. They threshold a mutable
 * bitmap to pure black and white in place, copy a bitmap out of Fresco's memory cache, and
 * center-crop a thumbnail. The static methods share no state and can be called in any order.
 */
package com.zenrilia.shufaapp.global;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BitmapUtility {
    // 将图片二值化为黑底白字
    public static void applyPureEffect(Bitmap b) {
        if (b == null) {
            return;
        }

        int width = b.getWidth();
        int height = b.getHeight();
        int colorBit = 0;
        int colorMax = 0;
        switch (b.getConfig()) {
            case ARGB_8888:
            case ARGB_4444:
                // getPixels returns 8-bit channels for ARGB_4444 as well.
                colorBit = 8;
                colorMax = 255;
                break;
            default:
                return;
        }
        // With 8-bit channels the threshold is 256 / 2 = 128, so a pixel whose RGB average is 128
        // or less counts as dark.
        int colorMiddle = ((int) Math.pow(2, colorBit)) / 2;
        // Corner squares use the width for both sides. A 200-pixel-wide image samples 10 x 10
        // pixels at each corner, and one under 20 pixels wide samples none.
        int edgeLength = width / 20;

        int[] oldPx = new int[width * height];
        // newPx is the same array as oldPx, so the pass overwrites in place. Each slot is read
        // before it is written and is not read again in that pass.
        int[] newPx = oldPx;
        b.getPixels(oldPx, 0, width, 0, 0, width, height);
        int srcPxCountBlack = 0;
        int srcPxCountWhite = 0;
        int edgePxCountBlack = 0;
        int edgePxCountWhite = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = oldPx[j * width + i];
                int pxLight = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                if (pxLight > colorMiddle) {
                    srcPxCountWhite += 1;
                } else {
                    srcPxCountBlack += 1;
                }
                // 在四个角上采点
                if ((i < edgeLength && j < edgeLength)
                        || (i < edgeLength && j >= (height - edgeLength))
                        || (i >= (width - edgeLength) && j < edgeLength)
                        || (i >= (width - edgeLength) && j >= (height - edgeLength))) {
                    if (pxLight > colorMiddle) {
                        edgePxCountWhite += 1;
                    } else {
                        edgePxCountBlack += 1;
                    }
                }
                // The first pass inverts: a bright pixel becomes 0 and a dark one becomes 255.
                int resultValue = (pxLight > colorMiddle) ? 0 : colorMax;
                newPx[j * width + i] = Color.rgb(resultValue, resultValue, resultValue);
            }
        }
        // 如果是白色背景，则结果对换，如果是黑色背景则不变
        Boolean isBlackBackground = false;
        // Both branches run the same corner test, so only the corner counts decide. The image is
        // marked black-background only when its corners hold fewer bright than dark source pixels.
        // With no corner samples, 0 < 0 is false, so the second flip always runs.
        if (srcPxCountWhite > srcPxCountBlack) {
            // 整体上看白色点多
            if (edgePxCountWhite < edgePxCountBlack) {
                // 边缘上看白色点少
                isBlackBackground = true;
            }
        } else {
            if (edgePxCountWhite < edgePxCountBlack) {
                isBlackBackground = true;
            }
        }

        // The second pass turns the 0/255 values back, so the output keeps the source's own
        // light/dark layout instead of the inverted one.
        if (!isBlackBackground) {
            // 白色背景需要翻转
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int pixel = newPx[j * width + i];
                    int pxLight = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                    int resultValue = (pxLight > colorMiddle) ? 0 : colorMax;
                    newPx[j * width + i] = Color.rgb(resultValue, resultValue, resultValue);
                }
            }
        }
        b.setPixels(newPx, 0, width, 0, 0, width, height);// 设置新的图像
    }

    /**
     * Looks only in Fresco's memory bitmap cache, and with CallerThreadExecutor the result is read
     * synchronously. Returns null for a null URL, a cache miss or any exception, including a
     * non-bitmap image failing the cast. A customWidth above 0 asks for a square resize.
     */
    public static Bitmap getBitmapFromCache(String imageUrl, int customWidth) {
        if (imageUrl == null) {
            return null;
        }

        Uri imageUri =Uri.parse(imageUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri);
        if (customWidth > 0) {
            imageRequestBuilder = imageRequestBuilder.setResizeOptions(new ResizeOptions(customWidth, customWidth));
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchImageFromBitmapCache(imageRequest, CallerThreadExecutor.getInstance());

        try{
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            if (imageReference != null) {
                try {
                    CloseableImage image = imageReference.get();
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    // The copy stays usable after the cache reference is closed in the finally
                    // block below.
                    return bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                } finally {
                    CloseableReference.closeSafely(imageReference);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        return null;
    }

    /**
     * Zero sizes pass the check. ThumbnailUtils scales and center-crops to the requested aspect
     * ratio, and curBitmap must not be used after this call.
     */
    public static Bitmap thumbImage(Bitmap curBitmap, int dstWidth, int dstHeight) {
        if (curBitmap == null) {
            return null;
        }
        if (dstWidth < 0 || dstHeight < 0) {
            return null;
        }
        //第四个参数（int类型）是一个标志位，用来声明如何处理缩放，OPTIONS_RECYCLE_INPUT 表示会回收输入的位图
        Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(curBitmap, dstWidth, dstHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return thumBitmap;
    }
}

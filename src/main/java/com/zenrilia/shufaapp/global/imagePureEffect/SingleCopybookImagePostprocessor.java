package com.zenrilia.shufaapp.global.imagePureEffect;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zenrilia.shufaapp.global.BitmapUtility;

/**
 * Fresco postprocessor that applies BitmapUtility.applyPureEffect to the decoded image when the
 * pure effect is on, and leaves the image as it is otherwise.
 */
public class SingleCopybookImagePostprocessor extends BasePostprocessor {

    private Boolean showPureEffect;

    public SingleCopybookImagePostprocessor(Boolean showPureEffect) {
        this.showPureEffect = showPureEffect != null && showPureEffect;
    }

    @Override
    public String getName() {
        return "SingleCopybookImagePostprocessor";
    }

    @Override
    public void process(Bitmap bitmap) {
        if (showPureEffect) {
            BitmapUtility.applyPureEffect(bitmap);
        }
    }

    // The processed image is cached separately for each setting, so switching the effect does not
    // show the other variant from the cache.
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("single_copybook_pure_effect=" + showPureEffect);
    }
}

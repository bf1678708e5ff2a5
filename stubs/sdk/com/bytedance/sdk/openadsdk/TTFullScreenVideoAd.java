/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): a loaded full-screen video
 * (interstitial) ad. None is ever loaded here; the type exists for the listeners' signatures.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }
}

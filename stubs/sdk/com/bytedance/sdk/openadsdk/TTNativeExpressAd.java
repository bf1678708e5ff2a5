/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): a loaded express (banner)
 * ad. None is ever loaded here; the type exists for the listeners' signatures.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}

/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): constants of ad requests
 * and shows.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Portrait orientation of an ad slot. */
    int VERTICAL = 1;

    /** Scenes a reward video is shown in. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}

/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): the app's privacy answers
 * for the mediated ad networks. The defaults are the most restrictive; apps override them.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return true;
    }

    public boolean isProgrammaticRecommend() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }
}

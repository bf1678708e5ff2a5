/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): mediation details of a
 * loaded splash ad (none is loaded here).
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationSplashManager {
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}

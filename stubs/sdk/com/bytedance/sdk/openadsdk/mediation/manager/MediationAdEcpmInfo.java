/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): which network served a
 * shown ad.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String sdkName;

    public MediationAdEcpmInfo(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkName() {
        return sdkName;
    }
}

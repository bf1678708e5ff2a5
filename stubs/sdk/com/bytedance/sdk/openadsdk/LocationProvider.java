/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): the location an app may
 * hand to the SDK (the app hands none).
 */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}

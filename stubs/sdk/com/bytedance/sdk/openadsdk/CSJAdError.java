/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): the error reported when a
 * splash ad fails to load or render.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}

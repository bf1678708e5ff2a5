/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): the error reported when a
 * splash ad fails to load or render.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

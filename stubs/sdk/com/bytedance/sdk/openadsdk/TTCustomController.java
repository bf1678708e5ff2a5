/*
 * Stand-in for Pangle/CSJ ad SDK + GroMore mediation (not served here): the app's answers on which
 * device data the SDK may use. The defaults allow nothing and hand over nothing; apps override
 * them.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.Map;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public LocationProvider getTTLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean alist() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public Map<String, Object> userPrivacyConfig() {
        return null;
    }

    public MediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }
}

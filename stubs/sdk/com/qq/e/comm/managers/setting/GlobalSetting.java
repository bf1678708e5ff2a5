/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served here): global privacy settings
 * (which device data may be read, personalised ads on/off). Kept; nothing here reads device data.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();
    private static int personalizedState = 0;

    private GlobalSetting() {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo.clear();
        if (info != null) {
            agreeReadPrivacyInfo.putAll(info);
        }
    }

    /** 0: personalised ads allowed, 1: refused. */
    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}

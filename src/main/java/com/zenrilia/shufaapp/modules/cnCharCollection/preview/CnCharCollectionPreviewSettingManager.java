/*
 * Static accessors for the persisted pure-effect preview setting, stored under one key in
 * UserDefault. It reads as true until set, and each write is synchronized immediately.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.preview;

import com.zenrilia.shufaapp.global.UserDefault;

public class CnCharCollectionPreviewSettingManager {
    public static Boolean showPureEffect() {
        return UserDefault.standard().boolValue("cn_char_collection_preview_setting_pure_effect_key", true);
    }

    public static void setShowPureEffect(Boolean showPureEffect) {
        UserDefault.standard().setBoolean(showPureEffect, "cn_char_collection_preview_setting_pure_effect_key");
        UserDefault.standard().synchronize();
    }
}

/*
 * Pairs an Android permission string with the purpose it is needed for and the text explaining it.
 * It also builds the UserDefault key that records whether the user agreed to that permission for
 * that purpose.
 */
package com.zenrilia.shufaapp.global.permissionRequest;

public class AppPermission {
    private final static String userDefaultPre = "permission_agree_";

    private final String permission;
    private final AppPermissionPurpose purpose;
    private final String description;

    public String getPermission() {
        return permission;
    }

    public AppPermissionPurpose getPurpose() {
        return purpose;
    }

    public String getDescription() {
        return description;
    }

    public AppPermission(String permission,
                         AppPermissionPurpose purpose,
                         String description) {
        this.permission = permission;
        this.purpose = purpose;
        this.description =description;
    }

    /**
     * The purpose is concatenated through its default toString, so the key uses the enum constant
     * name and not its raw string. For example, "android.permission.CAMERA" with uploadFace gives
     * "permission_agree_android.permission.CAMERA_uploadFace".
     */
    public String getUserDefaultKey() {
        return userDefaultPre + permission + "_" + purpose;
    }
}

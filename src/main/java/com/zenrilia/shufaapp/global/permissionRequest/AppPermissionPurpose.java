/*
 * Reasons the app asks for a permission. Each reason carries a snake_case raw string.
 */
package com.zenrilia.shufaapp.global.permissionRequest;

public enum AppPermissionPurpose {
    uploadFace("upload_face"),
    publishPosts("publish_posts"),
    saveImageToAlbum("save_image_to_album");

    private final String rawString;

    public String getRawString() {
        return rawString;
    }

    private AppPermissionPurpose(String rawString) {
        this.rawString = rawString;
    }
}

/*
 * Result for one permission, as reported to the listener when the request queue finishes.
 */
package com.zenrilia.shufaapp.global.permissionRequest;

public class AppPermissionResult {
    public String permission = "";
    public boolean alertAgreed = false; //应用內弹窗是否已经同意
    public boolean permissionGranted = false; //授权是否已经完成
}

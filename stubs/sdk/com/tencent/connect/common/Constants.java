/*
 * Stand-in for QQ connect (not served here): request codes of the QQ activities.
 */
package com.tencent.connect.common;

public final class Constants {
    /** Request code of the QQ login activity (onActivityResult). */
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}

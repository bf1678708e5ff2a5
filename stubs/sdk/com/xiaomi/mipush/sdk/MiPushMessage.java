/*
 * Stand-in for the Xiaomi push SDK (not served here): a push message (title and description),
 * Serializable so it can travel in an Intent.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

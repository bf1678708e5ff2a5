/*
 * Stand-in for the Xiaomi push SDK (not served here): a push message (title, description and the
 * sender's extra key/values), Serializable so it can travel in an Intent.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private Map<String, String> extra;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}

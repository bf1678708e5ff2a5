/*
 * Holds one post image: a normal URL, a large URL and its dimensions, loaded through the
 * AppJsonObject parse method used by the post models.
 */
package com.zenrilia.shufaapp.global.models.bbs;

import com.zenrilia.shufaapp.global.requests.base.AppJsonObject;

public class BBSPostsImageModel extends AppJsonObject {
    private String url;
    private String large_url;
    private float width;
    private float height;

    public String getUrl() {
        return url;
    }
    /**
     * Returns the large_url field; the getter name differs from the field name.
     */
    public String getLargeImageUrl() {
        return large_url;
    }
    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }
}

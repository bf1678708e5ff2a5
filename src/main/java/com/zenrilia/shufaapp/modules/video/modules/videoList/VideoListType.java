/*
 * Kinds of video list the list screen can request and name.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoList;

import java.io.Serializable;

public enum VideoListType implements Serializable {
    HOT,
    NEW,
    CATEGORY
}

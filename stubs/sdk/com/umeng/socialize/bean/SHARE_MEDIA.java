/*
 * Stand-in for Umeng share/socialize (not served here): the third-party platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}

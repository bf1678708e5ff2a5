/*
 * Computes an MD5 digest of a string's bytes in the platform default charset and returns it as
 * lowercase hex. Null or empty input, or MD5 being unavailable, gives an empty string.
 */
package com.zenrilia.shufaapp.global;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashLib {
    static String md5(String content)
    {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            byte[] digest = md5Digest.digest(content.getBytes());
            String stmp;
            StringBuilder md5 = new StringBuilder();
            for (int i = 0, len = digest.length; i < len; i++)
            {
                stmp = Integer.toHexString(digest[i] & 0xFF);
                // Pads single-digit bytes, so 0x0A becomes "0a" and the result is always 32
                // characters.
                md5.append(stmp.length() == 1 ? "0" + stmp : stmp);
            }
            return md5.toString();

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

package com.q1.common.util;

import com.q1.sdk.helper.HashUtils;

public class DigestUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String getMD5(String text) {
        return HashUtils.md5(text);
    }
}

package com.q1.sdk.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes what the SDK sends about a user: personal data and passwords.
 */
public class CryptoHelper {

    /** Base64 (no wrap) of the UTF-8 bytes; null stays null. */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Lower-case MD5 hex of the password ("" for null). */
    public static String encodePassword(String password) {
        return HashUtils.md5(password);
    }
}

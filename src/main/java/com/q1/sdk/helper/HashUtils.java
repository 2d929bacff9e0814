/*
 * Turns strings into hex-encoded MD5, SHA-256 and HmacSHA256 digests, each built by its own
 * byte-to-hex loop. md5 and sha256 hash the UTF-8 bytes, while hmacSha256 uses the platform
 * default charset for both text and key. md5 and hmacSha256 catch every exception and return an
 * empty string. sha256 catches only the two checked exceptions.
 */
package com.q1.sdk.helper;

import com.q1.sdk.utils.Q1LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * Description：MD5、SHA-256 与 HmacSHA256 摘要工具。
 */
public class HashUtils {

    /**
     * md5_32加密
     */
    public static String md5(String string) {
        String encrypt = "";

        try {
            // 32位加密
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null string throws inside the try and is caught, so md5 returns an empty string
            // instead of throwing.
            byte[] digest = md5.digest(string.getBytes("utf-8"));
            encrypt = bytesToUpperHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bytesToUpperHex returns uppercase hex, which is lowered again here, so the result is 32
        // lowercase hex characters.
        return encrypt.toLowerCase(Locale.getDefault());
    }

    public static String hmacSha256(String text, String key) {
        String encrypt = "";
        try {
            String ENCRYPT_SHA_256 = "HmacSHA256";
            Mac hmac = Mac.getInstance(ENCRYPT_SHA_256);
            // key.getBytes() and text.getBytes() use the platform default charset, unlike the
            // UTF-8 used by md5 and sha256.
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), ENCRYPT_SHA_256);
            hmac.init(secret);
            byte[] hash= hmac.doFinal(text.getBytes());
            encrypt = HashUtils.bytesToHex(hash);
        } catch (Exception e) {
            Q1LogUtils.d("Error HmacSHA256 ===========" + e.getMessage());
        }
        return encrypt;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder str = new StringBuilder();
        // The null check sits in the loop condition, so a null array gives an empty string instead
        // of an exception.
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            String result = Integer.toHexString(bytes[i] & 0xff);
            // Pads single-digit values so every byte takes two characters, e.g. 0x0A gives "0a",
            // not "a".
            if (result.length() == 1) {
                str.append('0');
            }
            str.append(result);
        }
        return str.toString().toLowerCase();
    }


    public static String sha256(String text) {
        MessageDigest messageDigest;
        // Only NoSuchAlgorithmException and UnsupportedEncodingException are caught, so a null
        // text throws a NullPointerException to the caller.
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(text.getBytes("UTF-8"));
            return bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String bytesToUpperHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp;
        int n;
        for (int i = 0; i < data.length; i++) {
            n = data[i];
            // Maps the signed byte to 0..255, e.g. -1 becomes 255 and prints as "ff"; values under
            // 16 get a leading zero, e.g. 5 gives "05".
            if (n < 0)
                n = 256 + n;
            if (n < 16)
                stringBuffer.append("0");
            temp = Integer.toHexString(n);
            stringBuffer.append(temp);
        }

        return stringBuffer.toString().toUpperCase(Locale.getDefault());
    }

    private static String bytesToHexString(byte[] src) {
        StringBuffer stringBuilder = new StringBuffer("");
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF does the same signed-to-unsigned mapping, e.g. (byte) -16 becomes
            // 240, "f0". toHexString already yields lowercase.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}

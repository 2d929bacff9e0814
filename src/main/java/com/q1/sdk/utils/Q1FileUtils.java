package com.q1.sdk.utils;

import android.os.Environment;

import com.q1.common.util.FileIOUtils;

import java.io.File;

/**
 * Small text files in the root of the shared storage, which other apps of the same maker read too.
 */
public class Q1FileUtils {

    /** The hidden file that carries a login session over to the app with this package name. */
    public static String getSessionFileName(String pkg) {
        return ".q1_session_" + pkg;
    }

    /** Writes (replaces) the file. */
    public static void saveToSD(String content, String fileName) {
        FileIOUtils.writeString(new File(Environment.getExternalStorageDirectory(), fileName), content);
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String recoverFromSdcard(String fileName) {
        String text = FileIOUtils.readString(new File(Environment.getExternalStorageDirectory(), fileName).getPath());
        return text == null ? "" : text;
    }
}

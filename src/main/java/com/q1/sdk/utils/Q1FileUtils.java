package com.q1.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the root of the shared storage, which other apps of the same maker read too.
 */
public class Q1FileUtils {

    /** The hidden file that carries a login session over to the app with this package name. */
    public static String getSessionFileName(String pkg) {
        return ".q1_session_" + pkg;
    }

    /** Writes (replaces) the file; a failure is logged. */
    public static void saveToSD(String content, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Q1LogUtils.d("saveToSD failed: " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String recoverFromSdcard(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Q1LogUtils.d("recoverFromSdcard failed: " + e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

/*
 * Closes a Closeable, skipping null and swallowing any IOException thrown by close.
 */
package com.q1.common.util;

import java.io.Closeable;
import java.io.IOException;

public class ObjectUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

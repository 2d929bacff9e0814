package com.q1.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;

/**
 * File reads and writes that report failure by their result (null or false) instead of throwing.
 */
public class FileIOUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The object serialized in file, or null when the file is missing, empty or unreadable.
     */
    public static Object readObject(File file) {
        if (file == null || file.length() == 0) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(in);
        }
    }

    public static boolean writeObject(Object object, File file) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(out);
        }
    }

    /**
     * Replaces the file's content with content in UTF-8.
     */
    public static boolean writeString(File file, String content) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(out);
        }
    }

    /**
     * The file's content as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(in);
        }
    }
}

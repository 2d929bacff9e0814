package com.q1.common.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File createFileIfNotExists(String path) {
        return createFileIfNotExists(new File(path));
    }

    /**
     * Creates the file, and its folders, when missing. The file is returned even if it could not
     * be created.
     */
    public static File createFileIfNotExists(File file) {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}

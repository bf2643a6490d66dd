package com.alnolix.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

    /**
     * No instances.
     */
    private FileUtils() {
    }

    /**
     * Appends a text to a file, creating the file when it does not exist.
     *
     * @param path the file's path
     * @param text the text to append
     * @throws IOException when the file cannot be written
     */
    public static void append(String path, String text) throws IOException {
        OutputStream out = new FileOutputStream(path, true);
        try {
            out.write(text.getBytes());
        } finally {
            out.close();
        }
    }
}

package com.brarero.otdr_5000.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Saves and reads the module's files.
 */
public class FileUtil {

    /**
     * Writes data to dir/name, making the folder when absent, and returns the file; null when it
     * cannot be written.
     */
    public static File byte2File(byte[] data, String dir, String name) {
        File file = new File(dir, name);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bytes of the file at path; null when it is missing, empty or cannot be read.
     */
    public static byte[] readFileToByte(String path, Context context) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

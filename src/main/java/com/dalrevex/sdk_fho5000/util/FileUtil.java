package com.dalrevex.sdk_fho5000.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads files for sending to the instrument.
 */
public class FileUtil {

    /**
     * The bytes of the file at path, or null when it cannot be read.
     */
    public static byte[] readFileData(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

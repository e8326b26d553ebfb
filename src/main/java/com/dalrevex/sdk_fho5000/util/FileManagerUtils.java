package com.dalrevex.sdk_fho5000.util;

import android.app.Application;

import java.io.File;

/**
 * Folders of the SDK's files.
 */
public class FileManagerUtils {

    /**
     * The folder of the speed-test logs, made when absent.
     */
    public static String getSpeedLogFilePath(Application application) {
        File folder = new File(application.getExternalFilesDir(null), "speedlog");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}

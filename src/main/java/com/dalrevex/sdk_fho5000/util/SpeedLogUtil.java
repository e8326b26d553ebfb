/*
 * Keeps one shared log writer that appends timestamped lines to a file in the directory given by
 * FileManagerUtils.getSpeedLogFilePath. init must run first to open the file. write does nothing
 * before init, after close, or when opening failed. A later init closes the current stream and
 * starts a new file.
 */
package com.dalrevex.sdk_fho5000.util;

import android.app.Application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeedLogUtil {
    private String fileName;
    private static SpeedLogUtil speedLogUtil = new SpeedLogUtil();
    private FileOutputStream fileOutputStream;
    public static SpeedLogUtil getSpeedLogUtil() {
        return speedLogUtil;
    }

    /**
     * Each call to init opens a new file named after the current time; a stream opened by an
     * earlier call is closed first.
     */
    public void init(Application application) {
        // the timestamp contains '/', which would be taken as directory separators
        fileName = getFileName().replace("/", "-") + ".log";
        try {
            close();
            // If the file cannot be opened, the stream stays null because close() already cleared
            // it, and later writes are silently dropped.
            fileOutputStream = new FileOutputStream(new File(FileManagerUtils.getSpeedLogFilePath(application), fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void write(String content) {
        if (fileOutputStream != null) {
            try {
                // Each line is the timestamp, a colon, the content and a newline, encoded with the
                // platform default charset.
                fileOutputStream.write((getFileName() + ":" + content + "\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field lets write and a later close or init see that the stream is
            // closed.
            fileOutputStream = null;
        }
    }



    private String getFileName() {
        // "SS" is milliseconds with at least two digits, so 5 ms prints as "05" and 123 ms prints
        // as "123".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SS");

        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return format;
    }
}

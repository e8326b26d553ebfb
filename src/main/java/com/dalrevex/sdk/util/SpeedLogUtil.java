package com.dalrevex.sdk.util;

import android.app.Application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a single shared log writer. Call init before write, and close when finished. Writes made
 * before init or after close are dropped silently.
 */
public class SpeedLogUtil {

    private static SpeedLogUtil speedLogUtil = new SpeedLogUtil();

    public static SpeedLogUtil getSpeedLogUtil() {
        return speedLogUtil;
    }

    private FileOutputStream fileOutputStream;

    /**
     * 给FileOutputStream初始化流
     *
     * @param object
     */
    public void init(Application object) {
        String fileName = getFileName().replace("/", "-") + ".log";
        try {
            // Each init opens a new file named after the current time. A stream left open by an
            // earlier init is closed first.
            close();
            fileOutputStream = new FileOutputStream(new File (FileManagerUtils
                    .getSpeedLogFilePath(object), fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把string写入输出流中
     *
     * @param msg
     */
    public void write(String msg) {
        if (null != fileOutputStream) {
            try {
                fileOutputStream.write((getFileName() + ":" + msg + "\n").getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭输出流
     */
    public void close() {
        if (null != fileOutputStream) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is cleared even if close fails, so later writes are ignored until init
            // runs again.
            fileOutputStream = null;
        }
    }

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 获取文件名称
     *
     * @return 文件名
     */
    private String getFileName() {
        // The output contains "/" and ":". init replaces the slashes before using it as a file
        // name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SS");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }
}

/*
 * Holds the socket and upgrade server settings, and builds the default download folder named after
 * the app.
 */
package com.brarero.otdr_5000.constant;

import android.content.Context;

import com.dalrevex.sdk_fho5000.util.AppUtils;

import java.io.File;

public class Const
{
    /** socket服务器地址 */
    public static final String SERVERADDRESS = "203.0.113.1";
    /** socket服务器端口号 */
    public static int SERVERPORT = 4399;
    /** 升级服务器地址 */
    public static final String UPGRADEADDRESS = "http://downloads.example/download/FHO1000/";
    public static int index = 0;


    /**
     * 文件保存默认路径，不存在时创建
     */
    public static String getDefaultPath(Context context)
    {
        // For an app named X this creates /sdcard/Download/X if it is missing and returns
        // /Download/X/, a path without the /sdcard prefix.
        String path = "/Download/" + AppUtils.getAppName(context);
        File file = new File("/sdcard" + path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        path = path + "/";
        return path;
    }
}

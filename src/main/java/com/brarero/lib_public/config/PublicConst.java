/*
 * Builds the app's storage paths once, at class load, from the app name. Each folder sits under
 * the Download base, while AUTO_OTDR is the same Sor path without the /sdcard prefix.
 */
package com.brarero.lib_public.config;

import com.blankj.utilcode.util.AppUtils;

public class PublicConst {

    // 文件保存的基路径
    public static final String Save_Base = "/sdcard/Download/" + AppUtils.getAppName();
    public static final String Save_OTDR = Save_Base + "/Sor";
    public static final String AUTO_OTDR = "/Download/" + AppUtils.getAppName() + "/Sor";
    public static final String Save_CRASH = Save_Base + "/crash";
    public static final String Save_LOGS = Save_Base + "/logs";
    public static final String Save_UPGRADE = Save_Base + "/upgrade";
    public static final String Save_EXCEL = Save_Base + "/excel";

}

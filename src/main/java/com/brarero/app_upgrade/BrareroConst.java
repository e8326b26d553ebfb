package com.brarero.app_upgrade;

/**
 * 这里配置升级信息的检测路径
 */
public class BrareroConst {
    /**
     * Endpoint queried for upgrade information; changing it redirects every update check. The
     * setting "brarero.app_list" (a system property) points it elsewhere.
     */
    public static final String APP_LIST =
            System.getProperty("brarero.app_list", "http://203.0.113.10:8081/phone/update");

}

package com.brarero.app_upgrade;

/**
 * 这里配置升级信息的检测路径
 */
public class BrareroConst {
    /**
     * Endpoint queried for upgrade information; changing it redirects every update check.
     */
    public static final String APP_LIST = "http://203.0.113.10:8081/phone/update";

}

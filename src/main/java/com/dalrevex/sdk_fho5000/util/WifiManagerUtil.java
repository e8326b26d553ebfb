package com.dalrevex.sdk_fho5000.util;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * The phone's Wi-Fi link to the instrument's network.
 */
public class WifiManagerUtil {
    private static final WifiManagerUtil wifiManagerUtil = new WifiManagerUtil();

    public static WifiManagerUtil getInstance() {
        return wifiManagerUtil;
    }

    /**
     * The gateway of the Wi-Fi network, where the instrument's server listens.
     */
    public String getGateWay() {
        return NetworkUtils.getGatewayByWifi();
    }
}

package com.dalrevex.sdk_fho5000.service.replys.cmd;

import com.dalrevex.sdk_fho5000.pojo.onutest.DeviceInfo;
import com.dalrevex.sdk_fho5000.service.replys.CMDReplyBase;

/**
 * The reply that carries the ONU's device information.
 */
public class GetDeviceInfoReply extends CMDReplyBase {
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}

package com.dalrevex.sdk_fho5000.pojo.onutest;

/**
 * The ONU's device information, as its reply reports it.
 */
public class DeviceInfo {
}

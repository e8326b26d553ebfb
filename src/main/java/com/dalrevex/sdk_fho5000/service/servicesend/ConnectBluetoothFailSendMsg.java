package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 设备连接失败.
 */
public class ConnectBluetoothFailSendMsg implements IServiceSendMsg {
}

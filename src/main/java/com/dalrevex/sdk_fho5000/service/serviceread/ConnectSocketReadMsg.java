package com.dalrevex.sdk_fho5000.service.serviceread;

/**
 * 与设备之间建立socket通道消息
 */
public class ConnectSocketReadMsg implements IServiceReadMsg {
}

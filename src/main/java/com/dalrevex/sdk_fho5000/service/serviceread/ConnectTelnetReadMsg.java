package com.dalrevex.sdk_fho5000.service.serviceread;

/**
 * 与设备之间建立telnet通道消息
 */
public class ConnectTelnetReadMsg implements IServiceReadMsg {
}

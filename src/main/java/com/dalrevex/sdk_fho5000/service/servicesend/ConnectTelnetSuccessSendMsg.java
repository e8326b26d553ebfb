package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 设备telnet 连接成功.
 */
public class ConnectTelnetSuccessSendMsg implements IServiceSendMsg {
}

package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 设备连接成功.
 */
public class ConnectSuccessSendMsg implements IServiceSendMsg {
}

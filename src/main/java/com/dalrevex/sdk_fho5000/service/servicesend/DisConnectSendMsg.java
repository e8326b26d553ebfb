package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 连接断开
 */
public class DisConnectSendMsg implements IServiceSendMsg {
}

package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 未连接
 */
public class UnConnectSendMsg implements IServiceSendMsg {
}

package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 设备socket联接超时
 */
public class SocketConnectTimeOutSendMsg implements IServiceSendMsg {

}

package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 设备telnet联接超时
 */
public class TelnetConnectTimeOutSendMsg implements IServiceSendMsg {

}

package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 中断telnet 连接.
 */
public class InteruptTelnetConnect implements IServiceSendMsg {
}

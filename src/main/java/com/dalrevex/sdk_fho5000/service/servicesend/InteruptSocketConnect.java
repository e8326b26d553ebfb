package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 中断socket 连接.
 */
public class InteruptSocketConnect implements IServiceSendMsg {
}

package com.dalrevex.sdk_fho5000.service.serviceread;

/**
 * 断开 telnet 联接
 */
public class DisConnectTelnetReadMsg implements IServiceReadMsg {
}

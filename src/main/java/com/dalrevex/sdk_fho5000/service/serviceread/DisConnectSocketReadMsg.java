package com.dalrevex.sdk_fho5000.service.serviceread;

/**
 * 断开 socket 联接
 */
public class DisConnectSocketReadMsg implements IServiceReadMsg {
}

package com.dalrevex.sdk_fho5000.service.servicesend;

import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;

/**
 * 断开 socket 联接
 */
public class DisConnectSocketReadMsg implements IServiceReadMsg {
}

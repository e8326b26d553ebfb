package com.dalrevex.sdk_fho5000.service.serviceread;

/**
 * 定义命令
 *
 */
public interface IServiceReadMsg {
}

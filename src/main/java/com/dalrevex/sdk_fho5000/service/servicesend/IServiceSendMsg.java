package com.dalrevex.sdk_fho5000.service.servicesend;

/**
 * 定义有 service 发向 UI 的消息队列，如果需要与UI 交互消息可以继承此接口
 */
public interface IServiceSendMsg {
}

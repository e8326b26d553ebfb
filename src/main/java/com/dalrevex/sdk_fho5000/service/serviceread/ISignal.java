package com.dalrevex.sdk_fho5000.service.serviceread;

/**
 *
 * 信令
 */
public interface ISignal {
    /**
     * 获得信令值
     * @return
     */
    String getSignal();
}

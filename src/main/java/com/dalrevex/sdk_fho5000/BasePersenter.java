/*
 * Declares the start and detach pair that presenters implement.
 */
package com.dalrevex.sdk_fho5000;

public interface BasePersenter {

    /**
     * 开始
     */
    void start();

    /**
     * 解绑
     */
    void detach();
}

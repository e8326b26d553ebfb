package com.dalrevex.sdk_fho5000;

/**
 * Lets a view receive its presenter of type T.
 */
public interface BaseView<T> {

    /**
     * 绑定
     * @param presenter 绑定的对象
     */
    void setPersenter(T presenter);
}

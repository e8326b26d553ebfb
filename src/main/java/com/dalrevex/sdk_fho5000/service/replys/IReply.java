/*
 * Text reply contract: initData receives the reply string, and errMsg reports an error.
 */
package com.dalrevex.sdk_fho5000.service.replys;

public interface IReply {
    String errMsg();
    void initData(String str);
}

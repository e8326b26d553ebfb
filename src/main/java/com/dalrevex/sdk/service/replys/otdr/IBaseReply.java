/*
 * Contract for byte-frame replies: paseData parses a frame, and isSuccess reports the outcome.
 */
package com.dalrevex.sdk.service.replys.otdr;

public interface IBaseReply {
    boolean isSuccess();

    void paseData(byte[] datas);

}

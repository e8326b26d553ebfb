/*
 * Wraps a received byte array by storing it in the inherited data field, without parsing it.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;

public class GetOTDRReply extends BlueReplyBase {

    private static final String TAG = "GetLoidReply";

    public GetOTDRReply(byte[] data) {
        this.data = data;
    }

}

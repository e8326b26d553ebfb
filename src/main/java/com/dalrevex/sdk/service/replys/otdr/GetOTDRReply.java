/*
 * Wraps an OTDR byte reply; the constructor only stores the given array in the inherited data
 * field and does no parsing.
 */
package com.dalrevex.sdk.service.replys.otdr;

import com.dalrevex.sdk.service.replys.blue.BlueReplyBase;

public class GetOTDRReply extends BlueReplyBase {
    private static final String TAG = "GetLoidReply";
    public GetOTDRReply(byte[] data) {
        this.data=data;
    }
}

/*
 * Declares index, total and events for an OTDR raw-data reply, but paseData only delegates to
 * BlueReplyBase, and nothing in this class assigns those fields.
 */
package com.dalrevex.sdk.service.replys.otdr;

import com.dalrevex.sdk.service.replys.blue.BlueReplyBase;

public class GetOtdrResultRawDataReply extends BlueReplyBase {

    public int index;
    public int total;
    public short[] events;

    @Override
    public void paseData(byte[] datas) {
        super.paseData(datas);
    }
}

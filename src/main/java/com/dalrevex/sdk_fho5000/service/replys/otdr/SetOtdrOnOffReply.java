/*
 * Reply type that adds no fields and delegates parsing entirely to the base class paseData.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;

public class SetOtdrOnOffReply extends BlueReplyBase{
    @Override
    public void paseData(byte[] paramData) {
        super.paseData(paramData);
    }
}

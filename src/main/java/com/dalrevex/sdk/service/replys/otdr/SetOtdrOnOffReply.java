/*
 * Reply for the OTDR on/off command; the constructor and paseData add nothing to BlueReplyBase.
 */
package com.dalrevex.sdk.service.replys.otdr;

import com.dalrevex.sdk.service.replys.blue.BlueReplyBase;

public class SetOtdrOnOffReply extends BlueReplyBase {
    public SetOtdrOnOffReply(){}


    @Override
    public void paseData(byte[] datas) {
        super.paseData(datas);
    }
}

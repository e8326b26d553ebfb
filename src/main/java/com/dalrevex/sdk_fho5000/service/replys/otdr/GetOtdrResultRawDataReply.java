/*
 * Declares a position, a total count and a short array for raw result data, while paseData
 * delegates entirely to the base class.
 */
package com.dalrevex.sdk_fho5000.service.replys.otdr;

import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;

public class GetOtdrResultRawDataReply  extends BlueReplyBase {

    public int index;//当前位置
    public int total;//总个数
    public short[] events;

    @Override
    public void paseData(byte[] paramData) {
        super.paseData(paramData);
    }
}

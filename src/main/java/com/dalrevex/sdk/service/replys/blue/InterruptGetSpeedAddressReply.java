/*
 * Logs the reply text and keeps it through the base; initData sets neither isSuccess nor data.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;

public class InterruptGetSpeedAddressReply extends BlueReplyBase {
    public String data;
    public boolean isSuccess;

    @Override
    public void initData(String data) {
        super.initData(data);
        LogcatUtil.d(data);
    }
}

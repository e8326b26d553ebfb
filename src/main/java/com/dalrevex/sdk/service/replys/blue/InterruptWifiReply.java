/*
 * Logs and stores the reply text; initData assigns nothing to isSuccess or data.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;

public class InterruptWifiReply extends BlueReplyBase {

    public boolean isSuccess;
    public String data;

    @Override
    public void initData(String data) {
        super.initData(data);
        LogcatUtil.d(data);
    }
}

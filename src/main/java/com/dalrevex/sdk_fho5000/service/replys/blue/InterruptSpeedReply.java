/*
 * Stores the text reply through BlueReplyBase and logs it; no values are parsed from it.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class InterruptSpeedReply extends BlueReplyBase {
    public String data;
    public boolean isSuccess;

    public InterruptSpeedReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        LogcatUtil.d(str);
    }
}

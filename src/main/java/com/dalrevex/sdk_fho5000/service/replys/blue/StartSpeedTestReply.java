/*
 * Handles the speedtest reply by running the base initData and passing the raw text to
 * LogcatUtil.d. It sets none of its own fields.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * speedtest测速命令
 */
public class StartSpeedTestReply extends BlueReplyBase {
    public boolean isSuccess;
    public String data;

    @Override
    public void initData(String buf) {
        super.initData(buf);
        LogcatUtil.d(buf);
    }
}

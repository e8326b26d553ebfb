/*
 * Marks a socket speed-test start reply as successful when the trimmed message contains "CMD:53"
 * or "INFO:0", and sets timeOut to 2000.
 */
package com.dalrevex.sdk.service.replys.news;

public class NewStartSocketSpeedReply extends NewReplyBase {
    @Override
    public void initData(String msg) {
        super.initData(msg);

        msg = msg.trim();
        this.timeOut = 2000l;
        // No else branch here, so on a miss isSuccess keeps whatever value the base initData left.
        if (msg.contains("CMD:53") || msg.contains("INFO:0")) {
            isSuccess = true;
        }
    }
}

/*
 * Carries a failure text in msg, which only the constructor sets.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

public class FailReply extends BlueReplyBase {
    public String msg;

    public FailReply(String msg) {
        this.msg = msg;
    }
}

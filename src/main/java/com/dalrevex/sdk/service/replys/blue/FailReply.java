/*
 * Carries only a message string; the inherited success flag stays false.
 */
package com.dalrevex.sdk.service.replys.blue;

public class FailReply extends BlueReplyBase {
    public String msg;

    public FailReply(String msg) {
        this.msg = msg;
    }
}

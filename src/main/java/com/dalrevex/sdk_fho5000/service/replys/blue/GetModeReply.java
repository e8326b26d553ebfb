/*
 * Adds no parsing of its own; text and frames are handled entirely by BlueReplyBase.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

public class GetModeReply extends BlueReplyBase {

    public GetModeReply() {
    }
}

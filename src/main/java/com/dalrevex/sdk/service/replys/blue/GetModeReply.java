/*
 * Uses BlueReplyBase unchanged; decoding and text storage are inherited.
 */
package com.dalrevex.sdk.service.replys.blue;

public class GetModeReply extends BlueReplyBase {
}

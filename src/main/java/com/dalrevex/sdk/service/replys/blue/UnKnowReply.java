/*
 * Adds no members; all its behaviour comes from BlueReplyBase.
 */
package com.dalrevex.sdk.service.replys.blue;

public class UnKnowReply extends BlueReplyBase {
}

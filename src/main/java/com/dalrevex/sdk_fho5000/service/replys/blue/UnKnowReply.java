package com.dalrevex.sdk_fho5000.service.replys.blue;

/**
 * 未知的回报规则
 *
 */
public class UnKnowReply extends BlueReplyBase{
}

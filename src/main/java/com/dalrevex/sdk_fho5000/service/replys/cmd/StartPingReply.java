package com.dalrevex.sdk_fho5000.service.replys.cmd;

import com.dalrevex.sdk_fho5000.service.replys.CMDReplyBase;

/**
 * The reply that a ping has started.
 */
public class StartPingReply extends CMDReplyBase {
}

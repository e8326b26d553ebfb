/*
 * Adds nothing to BlueReplyBase and shares all of its parsing and success handling.
 */
package com.dalrevex.sdk_fho5000.service.replys;

import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;

public class CMDReplyBase extends BlueReplyBase {
}

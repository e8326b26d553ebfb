/*
 * Inherits BlueReplyBase parsing and its success flag unchanged, adding no members.
 */
package com.dalrevex.sdk.service.replys;

import com.dalrevex.sdk.service.replys.blue.BlueReplyBase;

public class CMDReplyBase extends BlueReplyBase {
}

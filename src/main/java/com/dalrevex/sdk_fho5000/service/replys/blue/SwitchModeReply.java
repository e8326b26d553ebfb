/*
 * Handles the switch mode reply with only the base initData and keeps no fields of its own.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

public class SwitchModeReply extends BlueReplyBase {
    @Override
    public void initData(String buf) {
        super.initData(buf);

    }
}

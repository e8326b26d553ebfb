/*
 * Passes initData straight to the base, keeping only the raw text.
 */
package com.dalrevex.sdk.service.replys.blue;

public class SwitchModeReply extends BlueReplyBase {
    @Override
    public void initData(String data) {
        super.initData(data);
    }
}

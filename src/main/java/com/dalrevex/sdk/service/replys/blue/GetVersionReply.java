/*
 * Pulls hardware and firmware version strings out of the reply using CommonUtil.getValue2. Each
 * stays null when its key is absent.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.CommonUtil;

public class GetVersionReply extends BlueReplyBase {
    public String data;
    public String fwVersion;
    public String hwVersion;

    @Override
    public void initData(String msg) {
        super.initData(msg);
        this.data = msg;
        if (msg.contains("HW_VERSION")) {
            hwVersion =  CommonUtil.getValue2("HW_VERSION",data);
        }
        // Here data and msg hold the same text, so both checks test one string.
        if (data.contains("FW_VERSION")) {
            fwVersion =  CommonUtil.getValue2("FW_VERSION",data);
        }
    }
}

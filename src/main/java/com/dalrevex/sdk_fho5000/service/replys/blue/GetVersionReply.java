/*
 * Extracts the HW_VERSION and FW_VERSION values from a text reply with CommonUtil.getValue2.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.CommonUtil;

public class GetVersionReply extends BlueReplyBase {

    public String data;
    public String hwVersion;
    public String fwVersion;

    @Override
    public void initData(String str) {
        super.initData(str);
        data = str;
        // Each key is looked up only when present, so a missing key leaves its field null.
        if (data.contains("HW_VERSION")) {
            hwVersion = CommonUtil.getValue2("HW_VERSION", data);
        }

        if (data.contains("FW_VERSION")) {
            fwVersion = CommonUtil.getValue2("FW_VERSION", data);
        }
    }
}

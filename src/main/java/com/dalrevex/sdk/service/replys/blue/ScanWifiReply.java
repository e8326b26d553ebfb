/*
 * Handles Wi-Fi scan replies, storing any INFO value and setting isOver on a SCAN_OVER marker.
 * INFO takes priority, so a reply with both keys leaves isOver false.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class ScanWifiReply extends BlueReplyBase {
    //SCAN_OVER

    public boolean isSuccess;
    public boolean isOver;
    public String data;
    public String info;

    @Override
    public void initData(String data) {
        super.initData(data);
        LogcatUtil.d(data);
        if (data.contains("INFO")) {
            info = StringUtils.getValue(data, "INFO").trim();
        } else if (data.contains("SCAN_OVER")) {
            isOver = true;
        }
    }
}

/*
 * Parses a text reply and counts an INFO value of exactly 0, after trimming, as success. Any other
 * value, or no INFO key at all, leaves isSuccess false.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class CheckoutUsbDriveReply extends BlueReplyBase {
    public String address;
    public boolean isSuccess;
    public String data;
    public String info;

    @Override
    public void initData(String data) {
        super.initData(data);
        //INFO:0
        LogcatUtil.d(data);
        if (data.contains("INFO")) {
            info = StringUtils.getValue(data, "INFO").trim();
            if (info.equals("0")) {
                isSuccess = true;
            }
        }

    }
}

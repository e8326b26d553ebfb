/*
 * Logs a text reply and reads its INFO value through StringUtils.getValue, treating a trimmed
 * value of "0" as success.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class CheckoutUsbDriveReply extends BlueReplyBase {
    public String data;
    public String info;
    public String address;
    public boolean isSuccess;

    public CheckoutUsbDriveReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        LogcatUtil.d(str);
        if (str.contains("INFO")){
            String infoCode = StringUtils.getValue(str, "INFO");
            info = infoCode.trim();
            // Any other INFO value, or no INFO key at all, leaves isSuccess false.
            if (info.equals("0")){
                isSuccess = true;
            }
        }
    }
}

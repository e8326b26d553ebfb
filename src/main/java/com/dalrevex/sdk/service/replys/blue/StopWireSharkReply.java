/*
 * Reads INFO from a capture-stop reply and sets isSuccess only when the trimmed value is exactly
 * 0; the address field is left unset.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class StopWireSharkReply extends BlueReplyBase {
    // INFO:0
    public String address;
    public boolean isSuccess;
    public String data;
    public String info;

    @Override
    public void initData(String data) {
        super.initData(data);
        LogcatUtil.d(data);
        if (data.contains("INFO")) {
            info = StringUtils.getValue(data, "INFO").trim();
            if (info.equals("0")) {
                isSuccess = true;
            }
        }

    }
}

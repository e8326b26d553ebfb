/*
 * Reads INFO from a Wi-Fi connect reply and marks success when the trimmed value is exactly 0.
 */
package com.dalrevex.sdk.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class WifiConnectReply extends BlueReplyBase {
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
            // An empty INFO value skips the comparison and leaves isSuccess false.
            if (!TextUtils.isEmpty(info)) {
                if (info.equals("0")) {
                    isSuccess = true;
                }
            }
        }

    }
}

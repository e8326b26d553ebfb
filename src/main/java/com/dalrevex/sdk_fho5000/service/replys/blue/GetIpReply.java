/*
 * Reads an IP address from a text reply, marking success only when a non-empty trimmed ADDRESS
 * value is found.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class GetIpReply extends BlueReplyBase {

    public String data;
    public String info;
    public String address;
    public boolean isSuccess;

    public GetIpReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        LogcatUtil.d(str);
        // INFO takes precedence: a reply containing both keys sets only info and leaves address
        // unset.
        if (str.contains("INFO")){
            info = StringUtils.getValue(str, "INFO").trim();
        } else if (str.contains("ADDRESS")){
            address = StringUtils.getValue(str, "ADDRESS").trim();
            if (!TextUtils.isEmpty(address)){
                isSuccess = true;
            }
        }
    }
}

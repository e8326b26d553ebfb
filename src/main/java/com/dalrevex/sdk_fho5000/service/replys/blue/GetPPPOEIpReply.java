/*
 * Reads a PPPoE address from a text reply; success needs a non-empty trimmed ADDRESS value.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class GetPPPOEIpReply extends BlueReplyBase {
    public String data;
    public String info;
    public String address;
    public boolean isSuccess;

    @Override
    public void initData(String str) {
        super.initData(str);
        LogcatUtil.d(str);
        // INFO wins over ADDRESS, so a reply with both keys sets only info and leaves isSuccess
        // false.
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

/*
 * Reads either an INFO value or an ADDRESS value from the reply. INFO wins when both appear, and
 * success needs a non-empty trimmed address.
 */
package com.dalrevex.sdk.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class GetIpReply extends BlueReplyBase {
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
        } else if (data.contains("ADDRESS")) {
            address = StringUtils.getValue(data, "ADDRESS").trim();
            // An address made only of whitespace trims to empty and so does not count.
            if (!TextUtils.isEmpty(address)) {
                isSuccess = true;
            }
        }

    }
}

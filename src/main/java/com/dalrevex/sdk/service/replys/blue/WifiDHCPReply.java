/*
 * Takes INFO or, when no INFO key appears, ADDRESS from the reply. Finding ADDRESS sets isSuccess
 * even if its value is empty.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class WifiDHCPReply extends BlueReplyBase {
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
            isSuccess = true;
            address = StringUtils.getValue(data, "ADDRESS").trim();

        }
    }
}

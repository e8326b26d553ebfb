/*
 * Reads the reply to a wifi DHCP request. An INFO reply keeps its text, while an ADDRESS reply
 * stores the address and marks success.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class WifiDHCPReply extends BlueReplyBase {
    public boolean isSuccess;
    public String info;
    public String data;
    public String address;
    @Override
    public void initData(String buf) {
        super.initData(buf);
        LogcatUtil.d(buf);
        if (buf.contains("INFO")){
            info=StringUtils.getValue(buf,"INFO").trim();
        }else if (buf.contains("ADDRESS")){
            // Success is set as soon as ADDRESS is present, even when its value is empty, but only
            // when INFO is absent.
            isSuccess=true;
            address=StringUtils.getValue(buf,"ADDRESS").trim();
        }
    }
}

/*
 * Reads the reply to the init command into info, with isSuccess set from the INFO code.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

/**
 * 初始化命令
 */
public class WifiInitReply extends BlueReplyBase {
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
            // Only "0" after trim marks success, and a reply without INFO leaves both fields
            // untouched.
            if (info.equals("0")){
                isSuccess=true;
            }
        }
    }
}

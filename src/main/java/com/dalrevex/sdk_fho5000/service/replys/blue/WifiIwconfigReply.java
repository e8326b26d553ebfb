/*
 * Reads the reply to an iwconfig query. INFO text goes to info, and anything else is stored raw in
 * data and marked as success.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class WifiIwconfigReply extends BlueReplyBase {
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
        }else{
            data=buf;
            isSuccess=true;
        }

    }
}

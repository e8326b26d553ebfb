/*
 * Parses the reply to the lan test command into public fields, which callers read after initData
 * has run.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

/**
 * lantest规则
 */
public class LanTestReply extends BlueReplyBase {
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
            // Only a trimmed INFO value of exactly "0" marks success. Nothing here clears
            // isSuccess, so a later call cannot set it back to false.
            if (info.equals("0")){
                isSuccess=true;
            }
        }
    }
}

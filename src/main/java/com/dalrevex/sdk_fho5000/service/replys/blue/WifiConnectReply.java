/*
 * Reads the reply to a wifi connect command. The trimmed INFO value is kept in info and decides
 * success.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

/**
 * wifi连接命令
 */
public class WifiConnectReply extends BlueReplyBase {
    public boolean isSuccess;
    public String info;
    public String data;
    public String address;
    @Override
    public void initData(String buf) {
        super.initData(buf);
        LogcatUtil.d(buf);
        if (buf.contains("INFO")){
            info= StringUtils.getValue(buf,"INFO").trim();
            // An empty INFO value is skipped, and among the non-empty values only "0" sets
            // isSuccess.
            if (!TextUtils.isEmpty(info)){
                if (info.equals("0")){
                    isSuccess=true;
                }
            }
        }
    }
}

/*
 * Parses the reply to stopping the lan test. An INFO reply fills info; otherwise an ADDRESS reply
 * fills address and marks success.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class StopLanTestReply extends BlueReplyBase {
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
        }else if (buf.contains("ADDRESS")){
            address=StringUtils.getValue(buf,"ADDRESS").trim();
            // An ADDRESS key whose value is empty after trim leaves isSuccess false.
            if (!TextUtils.isEmpty(address)){
                isSuccess=true;
            }
        }
    }
}

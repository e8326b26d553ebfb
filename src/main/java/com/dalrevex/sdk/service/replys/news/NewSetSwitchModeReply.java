/*
 * Parses a switch-mode reply: it succeeds only when the message contains "CMD:4" and
 * CommonUtil.getValue finds a non-empty INFO field, which is then stored in info.
 */
package com.dalrevex.sdk.service.replys.news;

import android.text.TextUtils;

import com.dalrevex.sdk.util.CommonUtil;

public class NewSetSwitchModeReply extends NewReplyBase {
    public int info;

    @Override
    public void initData(String msg) {
        super.initData(msg);

        signalType = "CMD:4";
        if (msg.contains(signalType) && !TextUtils.isEmpty(CommonUtil.getValue("INFO",msg))) {
            // Integer.parseInt throws NumberFormatException if INFO holds anything other than an
            // int, so isSuccess is not set on that path.
            info = Integer.parseInt(CommonUtil.getValue("INFO",msg));
            isSuccess = true;
        } else {
            isSuccess = false;
        }
    }
}

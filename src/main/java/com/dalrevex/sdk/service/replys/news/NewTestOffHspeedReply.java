/*
 * Treats a high-speed test-off reply as successful when the trimmed message contains "EXT:8" and
 * has a non-empty INFO field.
 */
package com.dalrevex.sdk.service.replys.news;

import android.text.TextUtils;

import com.dalrevex.sdk.util.CommonUtil;

public class NewTestOffHspeedReply extends NewReplyBase {


    @Override
    public void initData(String msg) {
        super.initData(msg);

        msg = msg.trim();
        signalType = "EXT:8";
        // INFO only has to be non-empty; its value is read but not stored.
        if (msg.contains(signalType) && !TextUtils.isEmpty(CommonUtil.getValue("INFO",msg))) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
    }
}

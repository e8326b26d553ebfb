/*
 * Treats a stop-HTTP-speed reply as successful when the trimmed message contains "CMD:36" and has
 * a non-empty INFO field.
 */
package com.dalrevex.sdk.service.replys.news;

import android.text.TextUtils;

import com.dalrevex.sdk.util.CommonUtil;

public class NewStopHttpSpeedReply extends NewReplyBase {

    @Override
    public void initData(String msg) {
        super.initData(msg);

        msg = msg.trim();
        signalType = "CMD:36";
        // Only the presence of INFO is checked; its value is not kept.
        if (msg.contains(signalType) && !TextUtils.isEmpty(CommonUtil.getValue("INFO",msg))) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
    }



}

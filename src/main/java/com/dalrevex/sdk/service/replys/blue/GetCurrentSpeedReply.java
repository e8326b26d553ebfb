/*
 * Splits a comma-separated progress reply into items. It takes the speed from any CURRENTSPEED
 * item and flags completion when an item contains TOTALTIME.
 */
package com.dalrevex.sdk.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

public class GetCurrentSpeedReply extends BlueReplyBase {
    public String data;
    public String speed;
    public boolean isSuccess;
    public boolean isEnd;

    @Override
    public void initData(String data) {
        super.initData(data);
        this.data = data;
        String[] items = data.split(",");
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                // An item holding both keys counts as speed only. For example,
                // CURRENTSPEED:5,TOTALTIME:30 sets speed from the first item and isEnd from the
                // second.
                if (item.contains("CURRENTSPEED")) {
                    speed = StringUtils.getSpeedValue(item);
                } else if (item.contains("TOTALTIME")) {
                    isEnd = true;
                    LogcatUtil.d("文件下载完了 " + data);
                }
            }
        }

    }
}

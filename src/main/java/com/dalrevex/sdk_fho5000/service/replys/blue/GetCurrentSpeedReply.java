/*
 * Splits a comma-separated progress reply, keeping the speed from CURRENTSPEED segments and
 * setting isEnd once a TOTALTIME segment appears.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class GetCurrentSpeedReply extends BlueReplyBase {
    public String speed;
    public String data;
    public boolean isSuccess;
    public boolean isEnd;

    @Override
    public void initData(String str) {
        super.initData(str);
        data = str;
        String[] strings = str.split(",");
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)){
                // CURRENTSPEED is tested first, so a segment holding both keys only updates speed;
                // with "CURRENTSPEED:1,CURRENTSPEED:2", the second segment overwrites the first.
                if (s.contains("CURRENTSPEED")){
                    speed = StringUtils.getSpeedValue(s);
                } else if (s.contains("TOTALTIME")){
                    isEnd = true;
                    LogcatUtil.d("文件下载完了 " + str);
                }
            }
        }
    }
}

/*
 * Marks a reply successful when its text contains "udhcpc -i eth0" and the "/ #" marker appears
 * more than once. Otherwise isSuccess keeps whatever the base initData set.
 */
package com.dalrevex.sdk_fho5000.service.replys.news;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class NewSetHighSpeedDhcpReply extends NewReplyBase {

    @Override
    public void initData(String msg) {
        super.initData(msg);
        if(msg.contains("udhcpc -i eth0") && countStr(msg,"/ #")>1)
        {
            isSuccess = true;
            LogcatUtil.d("解析成功："+msg);
        }
    }

    private int counter = 0;
    /**
     * Counts occurrences by incrementing the counter field and recursing on the text after each
     * match, then returns the field. For example, "x / # y / #" adds 2.
     */
    public int countStr(String str2, String str1) {
        if(str2.indexOf(str1) == -1)
            return 0;
        if(str2.indexOf(str1) != -1){
            counter++;
            countStr(str2.substring(
                    str2.indexOf(str1) + str1.length()), str1);
            return counter;
        }
        return 0;
    }

}

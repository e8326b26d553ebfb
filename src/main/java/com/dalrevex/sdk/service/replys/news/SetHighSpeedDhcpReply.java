/*
 * Detects a DHCP reply in shell output: success needs the text "udhcpc -i eth0" and more than one
 * "/ #" prompt, counted by the recursive countStr.
 */
package com.dalrevex.sdk.service.replys.news;

import com.dalrevex.sdk.util.LogcatUtil;

public class SetHighSpeedDhcpReply extends NewReplyBase {
    /**
     * Instance field that countStr adds to and never resets, so a second call on the same object
     * returns a running total.
     */
    private int counter = 0;

    @Override
    public void initData(String msg) {
        super.initData(msg);
        // Example: for "/ # udhcpc -i eth0 ... / #", countStr returns 2, which passes the > 1
        // check.
        if (msg.contains("udhcpc -i eth0") && countStr(msg, "/ #") > 1) {
            isSuccess = true;
            LogcatUtil.d("解析成功："+msg);
        }
    }

    // Counts occurrences of target in text recursively, accumulating into counter
    public int countStr(String text, String target) {
        if (text.indexOf(target) == -1) {
            return 0;
        } else {
            if (text.indexOf(target) != -1) {
                counter++;
                // Each call searches only the text after the current match, so matches never
                // overlap; the nested result is ignored because counter already holds the total.
                countStr(text.substring(text.indexOf(target) + target.length()), target);
                return counter;
            } else {
                return 0;
            }
        }

    }
}

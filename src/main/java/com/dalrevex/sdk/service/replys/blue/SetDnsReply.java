/*
 * Stores the echoed DNS command text via the base initData without parsing any fields.
 */
package com.dalrevex.sdk.service.replys.blue;

public class SetDnsReply extends BlueReplyBase {
    @Override
    public void initData(String data) {
        super.initData(data);
        if (data.contains("echo 'nameserver ")) {
            data.contains(">> /etc/resolv.conf");
        }
    }
}

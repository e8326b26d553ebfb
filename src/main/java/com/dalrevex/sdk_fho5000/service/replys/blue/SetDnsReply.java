/*
 * Runs the base initData on a set dns reply, then tests the text for the echoed command that
 * appends a nameserver line to resolv.conf.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

/**
 * set dns回报规则
 *
 */
public class SetDnsReply extends  BlueReplyBase {

    @Override
    public void initData(String buf) {
        super.initData(buf);
//        echo 'nameserver %s' >> /etc/resolv.conf
        if (buf.contains("echo 'nameserver ")){
            if (buf.contains(">> /etc/resolv.conf")){

            }
        }
    }
}

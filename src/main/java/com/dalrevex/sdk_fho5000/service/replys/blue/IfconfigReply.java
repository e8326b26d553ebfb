/*
 * Stores the text reply through BlueReplyBase and sets no fields of its own.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

public class IfconfigReply extends BlueReplyBase {

    public IfconfigReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        if (str.contains("ifconfig eth0")){
            str.contains("netmask");
        }
    }
}

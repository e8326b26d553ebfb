/*
 * Reply whose initData stores the text through BlueReplyBase and keeps no values of its own.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

public class AddDefaultRouteReply extends BlueReplyBase {

    public AddDefaultRouteReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        str.contains("route add default gw ");
    }
}

/*
 * Keeps the raw reply text through BlueReplyBase.initData and adds no fields of its own.
 */
package com.dalrevex.sdk.service.replys.blue;

public class AddDefaultRouteReply extends BlueReplyBase {
    @Override
    public void initData(String data) {
        super.initData(data);
        data.contains("route add default gw ");
    }
}

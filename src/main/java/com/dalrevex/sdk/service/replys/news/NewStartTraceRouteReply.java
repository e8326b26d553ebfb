/*
 * Keeps the whole reply message unparsed in data, after the base initData has run, and returns it
 * from getData.
 */
package com.dalrevex.sdk.service.replys.news;

public class NewStartTraceRouteReply extends NewReplyBase {

    public String data;

    public String getData() {
        return data;
    }

    @Override
    public void initData(String msg) {
        super.initData(msg);
        data = msg;
    }
}

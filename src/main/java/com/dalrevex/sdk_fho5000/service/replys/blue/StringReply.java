/*
 * Wraps reply text unchanged. The constructor seeds data, each initData call replaces it with the
 * raw buffer, and getData returns it.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

public class StringReply extends BlueReplyBase{
    private String data;

    public StringReply(String data) {
        this.data = data;
    }

    @Override
    public void initData(String buf) {
        super.initData(buf);
        this.data=buf;
    }

    public String getData() {
        return data;
    }
}

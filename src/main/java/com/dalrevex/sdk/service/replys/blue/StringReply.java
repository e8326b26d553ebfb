/*
 * Holds a raw text reply, set either by the constructor or by a later initData call, which
 * overwrites it.
 */
package com.dalrevex.sdk.service.replys.blue;

public class StringReply extends BlueReplyBase {
   private String data;
   public StringReply(String data){
       this.data = data;
   }

    @Override
    public void initData(String data) {
        super.initData(data);
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

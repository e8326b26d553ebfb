/*
 * Holds a lazily created singleton and static helpers for text that uses "/ #" markers.
 */
package com.dalrevex.sdk_fho5000.netty;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class ResponseStringReply {
    private  static ResponseStringReply responseStringReply;
    private static StringBuilder stringBuilder;
    private ResponseStringReply(){
        stringBuilder=new StringBuilder();
    }
    private static synchronized void syncInit() {
        if (responseStringReply == null) {
            responseStringReply = new ResponseStringReply();
        }
    }
    /**
     * The unlocked check skips locking once the instance exists; syncInit checks again under the
     * lock so only one instance is built.
     */
    public static ResponseStringReply getResponseStringReply() {
        if (responseStringReply == null) {
            syncInit();
        }
        return responseStringReply;
    }
    /**
     * Returns null whatever data holds, so putData yields null for every line it routes here.
     */
    public static IReply parseString(String data){

        return null;
    }
    /**
     * Counts non-overlapping matches: count("/ #a/ #","/ #") is 2. searchStr must be non-empty,
     * since an empty one matches without advancing index.
     */
    public static int count(String text,String searchStr){
        int index = 0;
        int count = 0;
        do{
            int pos = text.indexOf(searchStr, index);
            if(pos>=0){
                index = pos+searchStr.length();
                count++;
            } else {
                break;
            }
        }while(true);
        return count ;
    }
    private static IReply format(StringBuilder  stringBuilder){
          int count=   count(stringBuilder.toString(),"/ #");
             String data= stringBuilder.toString();
              // With two or more markers, the span from the first marker through the end of the
              // last is logged and deleted: "x/ #abc/ #y" becomes "xy".
              if(count>1){
                  int indexOf=data.indexOf("/ #");
                  int lastIndexOf=data.lastIndexOf("/ #")+3;
                  String result=data.substring(indexOf,lastIndexOf);
                  LogcatUtil.d("截取的数据："+result);
                  stringBuilder.delete(indexOf,lastIndexOf);
              }
    return null;
    }
    private static boolean isEmpty(String data){
        if(!data.contains("/ #")){
            return false;
        }
        if(count(data,"/ #")==1){
            return false;
        }
        // True only when there are two or more markers and nothing else but spaces, the literal
        // text "/r/n" and edge whitespace: "/ # / #" is true.
        if(TextUtils.isEmpty(data.replaceAll("/ #","").replaceAll("/r/n","").replaceAll(" ","").trim())){
        return true;
        }
      return false;
    }

}

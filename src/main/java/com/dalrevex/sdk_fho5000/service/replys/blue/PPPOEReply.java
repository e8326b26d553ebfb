/*
 * Turns the reply to a pppoe dial command into an IP address, DNS and error text, and getResult
 * builds a display message in Chinese from those fields. initData has to run first, because
 * getResult reads only isSuccess, ipAddress, dns and info.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.StringUtils;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * pppoe拨号命令
 *
 */
public class PPPOEReply extends BlueReplyBase {
    public boolean isSuccess;
    public String info;
    public String data;
    public String ipAddress;
    public String dns;

    @Override
    public void initData(String buf) {
        super.initData(buf);
        LogcatUtil.d(buf);
        // Any reply that holds ADDRESS counts as a successful dial, whatever other keys it also
        // carries.
        if (buf.contains("ADDRESS")){
            ipAddress= StringUtils.getValue(buf, "ADDRESS").trim();
            isSuccess=true;
        }

        if (buf.contains("DNS")) {
            dns = StringUtils.getValue(buf, "DNS");

        }

        if (buf.contains("ERROR")) {
            info = StringUtils.getValue(buf, "ERROR").trim();

        }

        // This check runs after the ERROR check, so when both keys appear the INFO value replaces
        // the ERROR text in info.
        if (buf.contains("INFO")){
            info= StringUtils.getValue(buf, "INFO").trim();
        }

    }

    public String getResult(){
        String result="";
        if (isSuccess){
            result="IP地址："+ipAddress+"\nDNS："+dns;
        }else {
            // Exact matches on the trimmed info pick the password or account message. Any other
            // text, including null, falls through to the timeout message with info appended, or
            // with nothing appended when info is null.
            if ("PASSWD ERROR".equals(info)){
                result="拨号失败：(691)密码错误";
            }else if ("USERNAME ERROR".equals(info)){
                result="拨号失败：(691)账号错误";
            }else {
                result="拨号超时"+(info==null?"":info);
            }
        }
        return result;
    }
}

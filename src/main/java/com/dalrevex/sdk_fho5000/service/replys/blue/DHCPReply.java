package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.CommonUtil;

/**
 * ADDRESS decides success. INFO and DNS are optional.
 */
public class DHCPReply extends BlueReplyBase {
    public String data;
    public String info;
    public String address;
    public String dns;
    public boolean isSuccess;
    public DHCPReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        if (str.contains("INFO")){
            info = CommonUtil.getValue("INFO", str);
        }
        if (str.contains("ADDRESS")){
            isSuccess = true;
            address = CommonUtil.getValue("ADDRESS", str);
        }
        if (str.contains("DNS")){
            dns = CommonUtil.getValue("DNS", str);
        }

    }

    public String getAddress() {
        // On failure the INFO text is returned, which may be null.
        return isSuccess ? "\nIP地址：" + address + "\nDNS：" + dns : info;
    }
}

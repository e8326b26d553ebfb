/*
 * Reads the INFO, ADDRESS and DNS values of one text reply independently. ADDRESS alone sets
 * isSuccess, after which getAddress formats the address and DNS instead of returning the info
 * text.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.StringUtils;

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
            info = StringUtils.getValue(str, "INFO");
        }
        if (str.contains("ADDRESS")){
            isSuccess = true;
            address = StringUtils.getValue(str, "ADDRESS");
        }
        if (str.contains("DNS")){
            dns = StringUtils.getValue(str, "DNS");
        }

    }

    public String getAddress() {
        // Returns null when neither ADDRESS nor INFO was present.
        return isSuccess ? "\nIP地址：" + address + "\nDNS：" + dns : info;
    }
}

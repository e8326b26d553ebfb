/*
 * Extracts INFO, ADDRESS and DNS values from a DHCP text reply, checking each key on its own.
 * getAddress turns them into a display string.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.CommonUtil;

public class DHCPReply extends BlueReplyBase {
    public String address;
    public String data;
    public String dns;
    public String info;
    public boolean isSuccess;

    @Override
    public void initData(String data) {
        super.initData(data);
        if (data.contains("INFO")) {
            info = CommonUtil.getValue("INFO", data);
        }

        if (data.contains("ADDRESS")) {
            // An ADDRESS key alone marks success, even when INFO is also present.
            isSuccess = true;
            address = CommonUtil.getValue("ADDRESS", data);

        }
        if (data.contains("DNS")) {
            dns = CommonUtil.getValue("DNS", data);
        }
    }

    public String getAddress() {
        if (isSuccess) {
            // If the reply had no DNS key, this prints as null.
            return "\nIP地址：" + address + "\nDNS：" + dns;
        } else {
            return info;
        }
    }
}

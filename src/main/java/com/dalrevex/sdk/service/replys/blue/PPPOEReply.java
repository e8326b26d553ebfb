/*
 * Parses a PPPoE dial reply for ADDRESS, DNS, ERROR and INFO values. getResult maps them to a
 * message for the user: address and DNS on success, or a password, account or timeout text on
 * failure.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.CommonUtil;
import com.dalrevex.sdk.util.LogcatUtil;

public class PPPOEReply extends BlueReplyBase {
    public String ipAddress;
    public String dns;
    public String data;
    public boolean isSuccess;
    public String info;

    @Override
    public void initData(String data) {
        super.initData(data);
        LogcatUtil.d(data);
        if (data.contains("ADDRESS")) {
            ipAddress = CommonUtil.getValue("ADDRESS", data).trim();
            // An ADDRESS key alone marks success; ERROR or INFO keys do not clear it.
            isSuccess = true;
        }
        if (data.contains("DNS")) {
            dns = CommonUtil.getValue("DNS", data);
        }
        if (data.contains("ERROR")) {
            info = CommonUtil.getValue("ERROR", data).trim();
        }
        // This runs after the ERROR check, so an INFO value replaces an ERROR value when both
        // appear.
        if (data.contains("INFO")) {
            info = CommonUtil.getValue("INFO", data).trim();
        }

    }

    /**
     * Returns the timeout message on failure when the reply had neither ERROR nor INFO.
     */
    public String getResult() {
        if (isSuccess) {
            return "IP地址：" + ipAddress + "\nDNS：" + dns;
        } else {
            if ("PASSWD ERROR".equals(info)) {
                return "拨号失败：(691)密码错误";
            } else if ("USERNAME ERROR".equals(info)) {
                return "拨号失败：(691)账号错误";
            }else {
                // Any other info value is appended after the timeout text; a null info adds
                // nothing.
                return "拨号超时" + (info == null ? "" : info);
            }
        }
    }
}

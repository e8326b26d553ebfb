/*
 * Turns text replies into result objects. parseLine reads one reply's INFO value and treats only
 * "0" as success; otherwise it carries the MESSAGE value. parseToWanConfigInfo splits a reply on
 * "|" into one segment per WAN interface and fills a WanConfigInfo from the keyed values in each
 * segment. Both methods use CommonUtil.getValue to pull a named value out of a string. getBoolean
 * turns flag values into booleans.
 */
package com.dalrevex.sdk.util;

import com.dalrevex.sdk.pojo.onutest.WanConfigInfo;
import com.dalrevex.sdk.pojo.socket.RetObject;

import java.util.ArrayList;
import java.util.List;

/**
 * socket帮助类
 *
 */
public class SocketUtil {

    /**
     * 解析line
     */
    public static RetObject parseLine(String line) {
        // Each path sets success explicitly. An exception from the lookups is reported as a
        // failure carrying the exception's own message.
        RetObject retObject = new RetObject();
        try {
            String info = CommonUtil.getValue("INFO", line);
            // A reply with no INFO value is reported as a failure with a fixed message, not as an
            // exception.
            if (info == null) {
                retObject.setSuccess(false);
                retObject.setMessage("无返回内容!");
                return retObject;
            }
            // Only the exact string "0" counts as success. Any other value, such as "1" or " 0",
            // falls through to the failure path.
            if ("0".equals(info)) {//成功的话
                retObject.setSuccess(true);
                return retObject;
            }
            retObject.setSuccess(false);
            // On failure the message is taken from the MESSAGE key of the same line, with no
            // default text supplied here.
            String message = CommonUtil.getValue("MESSAGE", line);
            retObject.setMessage(message);
        } catch (Exception e) {
            retObject.setMessage(e.getMessage());
            retObject.setSuccess(false);
        }
        return retObject;
    }

    /**
     * 解析为Wan口集合
     */
    public static List<WanConfigInfo> parseToWanConfigInfo(String line) {
        // A null line gives null rather than an empty list. A non-null line with no WANNAME
        // segments gives an empty list.
        if (null == line) {
            return null;
        }
        // 根据|划分为wan口集合
        String[] strings = line.split("\\|");
        List<WanConfigInfo> configInfos = new ArrayList<>();
        for (String string : strings) {
            // Segments without a WANNAME value produce no entry, so empty pieces left by the split
            // are skipped.
            if (null == CommonUtil.getValue("WANNAME", string)) {
                continue;
            }

            WanConfigInfo configInfo = new WanConfigInfo();
            // 名称
            configInfo.setWanIfName(CommonUtil.getValue("WANNAME", string));
            // 路由模式
            configInfo.setRouteModel(CommonUtil.getValue("ROUTEMODE", string));
            // IP模式
            configInfo.setIpMode(CommonUtil.getValue("IPMODE", string));
            // 服务类型
            configInfo.setServiceType(CommonUtil.getValue("ROUTESERVICETYPE", string));
            // 是否NAT
            configInfo.setNat(getBoolean(CommonUtil.getValue("ENABLENAT", string)));
            // 是否VLAN
            configInfo.setVlanEnable(getBoolean(CommonUtil.getValue("ENABLEVLAN", string)));
            // VLAN-ID
            configInfo.setVlanId(CommonUtil.getValue("VLANID", string));
            // 802.1p
            configInfo.setVlan8021p(CommonUtil.getValue("8021P", string));
            // IP版本
            configInfo.setIpver(CommonUtil.getValue("IPVER", string));
            // IPV4地址
            configInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", string));
            // Mask
            configInfo.setMask(CommonUtil.getValue("MASK", string));
            // 网关
            configInfo.setGate(CommonUtil.getValue("NETGATE", string));
            // DNS
            configInfo.setDns(CommonUtil.getValue("DNS", string));
            // 备用DNS
            configInfo.setBackDns(CommonUtil.getValue("BACKDNS", string));
            // 用户名
            configInfo.setUserName(CommonUtil.getValue("USERNAME", string));
            // 密码
            configInfo.setPassword(CommonUtil.getValue("PASSWORD", string));
            // 服务命名
            configInfo.setServerName(CommonUtil.getValue("SERVERNAME", string));
            // 绑定端口
            String bindPort = CommonUtil.getValue("PORTMAP", string);
            // PORTMAP is peeled from 8 down to 1, one bind flag per step. For example, 13 = 8 + 4
            // + 1 sets ports 4, 3 and 1 and leaves port 2 alone. A missing value (toString on
            // null) or a non-numeric one throws, and the exception is swallowed. In that case no
            // bind flag is set by this method, but the entry is still added.
            try {
                int portMap = Integer.valueOf(bindPort.toString());
                if (portMap >= 8) {
                    configInfo.setBindPort4(true);
                    portMap = portMap - 8;
                }
                if (portMap >= 4) {
                    configInfo.setBindPort3(true);
                    portMap = portMap - 4;
                }
                if (portMap >= 2) {
                    configInfo.setBindPort2(true);
                    portMap = portMap - 2;
                }
                if (portMap >= 1) {
                    configInfo.setBindPort1(true);
                }
            } catch (Exception e) {
            }
            configInfos.add(configInfo);
        }
        return configInfos;
    }

    /**
     * Only the exact string "1" gives true. Null, "0", "true" or any other text gives false.
     */
    private static boolean getBoolean(String value) {
        if ("1".equals(value)) {
            return true;
        }
        return false;
    }

}

/*
 * Turns text returned by a device into result objects. parseLine reads the INFO and MESSAGE keys
 * through CommonUtil.getValue and reports success or failure in a RetObject. parseToWanConfigInfo
 * splits a '|'-separated response into records and builds one WanConfigInfo from each record that
 * carries WANNAME. It decodes on/off fields from "1" and the PORTMAP bitmask into four port flags.
 * Both methods treat a null from CommonUtil.getValue as a missing key.
 */
package com.dalrevex.sdk_fho5000.util;

import com.dalrevex.sdk_fho5000.pojo.onutest.WanConfigInfo;
import com.dalrevex.sdk_fho5000.pojo.socket.RetObject;

import java.util.ArrayList;
import java.util.List;

public class SocketUtil {

    /**
     * INFO decides the outcome: "0" gives success with no message, any other value gives failure
     * with the MESSAGE text, and a missing INFO gives failure with a fixed message. An exception
     * raised inside the try becomes a failed result, so callers get a RetObject instead of an
     * exception.
     */
    public static RetObject parseLine(String src) {
        RetObject retObject = new RetObject();
        try {
            String sINFO = CommonUtil.getValue("INFO", src);
            if (sINFO == null) {
                retObject.setSuccess(false);
                retObject.setMessage("无返回内容!");
            } else {
                // Only the exact text "0" counts as success, so "00" or " 0" is reported as a
                // failure.
                if ("0".equals(sINFO)) {
                    retObject.setSuccess(true);
                } else {
                    retObject.setSuccess(false);
                    String sMessage = CommonUtil.getValue("MESSAGE", src);
                    retObject.setMessage(sMessage);
                }
            }
        } catch (Exception e) {
            // getMessage() can be null, so a failed result may carry no message.
            retObject.setMessage(e.getMessage());
            retObject.setSuccess(false);
        }
        return retObject;
    }

    /**
     * Wan配置解析
     * WANNAME：网络连接名称
     * ROUTEMODE：1 路由模式  0 桥模式
     * IPMODE:	0 DHCP 1 静态IP 2 PPPoE
     * ROUTESERVICETYPE：上网方式，组合有：
     * 1 TR069(4)
     * 2 INTERNET(2)
     * 4 其他(1)
     * 8 VOIP(8)
     * 比如 如果上网方式为 TR069(4)+INTERNET(2)+OTHER(1)=7
     * ENABLENAT：是否开启Nat
     * ENABLEVLAN：是否启用VLAN
     * VLANID：VLAN ID
     * 8021P：8021P
     * IPVER：0(IPV4) 1(IPV6)  2(IPV4 & IPV6)
     * IPADDRESS：当IPV4时的IPV4地址
     * MASK：当IPV4时的子网掩码
     * NETGATE：当IPV4时的网关
     * DNS：当IPV4时的DNS
     * BACKDNS：当IPV4时的备DNS
     * USERNAME：当PPPoE时的用户名
     * PASSWORD：当PPPoE时的用户密码
     * SERVERNAME：当PPPoE时的认证服务名
     * PORTMAP：端口绑定 1 绑定端口1 2 绑定端口2  4 绑定端口3  8 绑定端口4
     */

    public static List<WanConfigInfo> parseToWanConfigInfo(String src) {
        // Null input returns null rather than an empty list, so callers must handle both.
        if (src == null) {
            return null;
        }
        // The bar is escaped because split takes a regex, and an unescaped "|" is an empty
        // alternation that splits between every character.
        String[] data = src.split("\\|"); //分割返回内容
        List<WanConfigInfo> list = new ArrayList<>();

        for (String sData : data) {
            String sWanName = CommonUtil.getValue("WANNAME", sData);
            // Segments without WANNAME are skipped, so the list holds only WAN records, in the
            // order they appear in the response.
            if (sWanName != null) {        //判断元素是否为WANNAME
                WanConfigInfo wanConfigInfo = new WanConfigInfo();
                wanConfigInfo.setWanIfName(CommonUtil.getValue("WANNAME", sData)); //网络名称
                wanConfigInfo.setRouteModel(CommonUtil.getValue("ROUTEMODE", sData));  //路由模式
                wanConfigInfo.setIpMode(CommonUtil.getValue("IPMODE", sData)); //0客户端  1 静态ip  2别的
                wanConfigInfo.setServiceType(CommonUtil.getValue("ROUTESERVICETYPE", sData));  //上网方式
                // getBoolean maps only "1" to true, so a missing key gives false.
                wanConfigInfo.setNat(getBoolean(CommonUtil.getValue("ENABLENAT", sData))); //是否开启Nat
                wanConfigInfo.setVlanEnable(getBoolean(CommonUtil.getValue("ENABLEVLAN", sData))); //是否启用VLAN
                wanConfigInfo.setVlanId(CommonUtil.getValue("VLANID", sData)); //VLAN ID
                wanConfigInfo.setVlan8021p(CommonUtil.getValue("8021P", sData)); //8021P
                wanConfigInfo.setIpver(CommonUtil.getValue("IPVER", sData));//IPV4 + IPV6
                wanConfigInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", sData)); //ipv4的地址
                wanConfigInfo.setMask(CommonUtil.getValue("MASK", sData)); //子网掩码
                wanConfigInfo.setGate(CommonUtil.getValue("NETGATE", sData));//网关
                wanConfigInfo.setDns(CommonUtil.getValue("DNS", sData));//ipv4的DNS地址
                wanConfigInfo.setBackDns(CommonUtil.getValue("BACKDNS", sData));//ipv4的备份DNS地址
                wanConfigInfo.setUserName(CommonUtil.getValue("USERNAME", sData));//pppoe的用户名
                wanConfigInfo.setPassword(CommonUtil.getValue("PASSWORD", sData));//pppoe的密码
                wanConfigInfo.setServerName(CommonUtil.getValue("SERVERNAME", sData));//pppoe的服务名字
                String portMap = CommonUtil.getValue("PORTMAP", sData);//端口绑定

                // Decodes the bitmask from the highest bit down, which is meaningful for 0 to 15.
                // For example, 13 sets port 4 and leaves 5, sets port 3 and leaves 1, skips port
                // 2, then sets port 1.
                try {
                    // A missing PORTMAP throws NullPointerException and a non-numeric one throws
                    // NumberFormatException. Both land in the empty catch, so this code sets no
                    // bind flags and the record is still added.
                    int nPortMap = Integer.valueOf(portMap.toString());
                    if (nPortMap >= 8) {
                        wanConfigInfo.setBindPort4(true);
                        nPortMap -= 8;
                    }
                    if (nPortMap >= 4) {
                        wanConfigInfo.setBindPort3(true);
                        nPortMap -= 4;
                    }
                    if (nPortMap >= 2) {
                        wanConfigInfo.setBindPort2(true);
                        nPortMap -= 2;
                    }

                    if (nPortMap >= 1) {
                        wanConfigInfo.setBindPort1(true);
                    }
                } catch (Exception e) {
                }

                list.add(wanConfigInfo);
            }
        }
        return list;
    }

    private static boolean getBoolean(String value) {
        if ("1".equals(value)) {
            return true;
        }
        return false;
    }
}

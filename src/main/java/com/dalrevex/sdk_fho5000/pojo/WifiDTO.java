/*
 * Parses one Wi-Fi scan entry into display fields, either from a block of newline-separated
 * key:value lines or from an array of lines already split. The array constructor, used by
 * getWifis, prefixes display labels onto protocol, rate, channel and security, and marks the entry
 * missed instead of throwing when any step fails. Both constructors set encryption, mostly through
 * getSecurity, and getEncryption turns it into a yes/no flag. compareTo orders entries by dBm,
 * strongest first.
 */
package com.dalrevex.sdk_fho5000.pojo;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WifiDTO implements Comparable<WifiDTO> {
    public String mac = "";
    public String ESSID = "";
    public String UTF8SSID = "";
    public String Protocol = "";
    public String Frequency = "";
    public String bitRates = "";
    public String Quality= "";
    public String security = "";
    public String encryption = "";
    public String channel = "";
    public int length;
    public Integer dBm;
    public String db = "";
    private boolean isMiss = false;
    private String SECURITY_WEP = "WEP";
    private String SECURITY_WPA = "WPA";
    private String SECURITY_PSK = "PSK";
    private String SECURITY_EAP = "EAP";
    private String SECURITY_NONE = "NONE";

    /**
     * Each line is matched by the first keyword it contains, in the order Address, ESSID,
     * Protocol, Frequency, Bit Rates, Quality with Signal, and its value is the text after the
     * first colon; unmatched lines are ignored and any exception is printed.
     */
    public WifiDTO(String s) {
        String[] splitS = s.split("\n");
        // Starting at 0 means a missing or unparsable signal line leaves 0 rather than null.
        dBm = new Integer(0);
        int indexOf;
        try {
            for (String str : splitS) {
                indexOf = str.indexOf(":") + 1;
                if (str.contains("Address")) {
                    mac = str.substring(indexOf).trim();
                } else if (str.contains("ESSID")) {
                    ESSID = str.substring(indexOf).trim();
                } else if (str.contains("Protocol")) {
                    Protocol = str.substring(indexOf).trim();
                } else if (str.contains("Frequency")) {
                    // 获取信道信息
                    if (str.contains("Channel")) {
                        if (str.contains(")")) {
                            // For "Frequency:2.437 GHz (Channel 6)" the channel is the text
                            // between "Channel" and the last ")", trimmed to "6", while Frequency
                            // keeps "2.437 GHz (Channel 6)".
                            channel = str.substring(str.indexOf("Channel") + 7 , str.lastIndexOf(")")).trim();
                        } else {
                            channel = str.substring(str.indexOf("Channel"));
                        }
                    }
                    Frequency = str.substring(indexOf).trim();
                } else if (str.contains("Bit Rates")) {
                    bitRates = str.substring(indexOf).trim();
                } else if (str.contains("Quality") && str.contains("Signal")) {
                    db = str.substring(str.indexOf("Signal level=") + 13).trim();
                    try {
                        // For "Quality=70/70  Signal level=-40 dBm", db is "-40 dBm"; it has no
                        // "=", so the start index is 0 and the text before "dBm" parses to -40. A
                        // failed parse leaves dBm at 0.
                        dBm = Integer.parseInt(db.substring(db.indexOf("=") + 1, db.indexOf("dBm")).trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Any "PSK" text in the block counts as WPA2_PSK; other blocks are classified by
            // getSecurity.
            if (s.contains("PSK")) {
                encryption = "WPA2_PSK";
            } else {
                encryption = getSecurity(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the address, ESSID, protocol, frequency and bit rates at indexes 0 to 4 and the
     * signal line last, with the security line at index 5 for 7 entries or 6 for 8; values are the
     * text after the first colon.
     */
    public WifiDTO(String[] ss) {
        try {
            length = ss.length;
            mac = substring(ss[0]);
            mac = "(" + mac +  ")";
            Protocol = "协议：" + substring(ss[2]);
            if (ss[3].contains("(")) {
                Frequency = substring(ss[3].substring(0, ss[3].indexOf("(")));
            } else {
                Frequency = substring(ss[3]);
            }
            bitRates = "速率：" + substring(ss[4]);
            Quality = ss[ss.length - 1];
            // ESSID转UTF-8
            if (!ss[1].contains("\\x")) {
                ESSID = ss[1].replaceAll("\"", "");
            } else {
                ss[1] = ss[1].replace("\"", "");
                // The converted name is also written back into ss[1], so the caller's array
                // changes.
                ESSID = ss[1] = StringUtils.converUTF8ToString(ss[1]);
            }
            ESSID = substring(ESSID);
            try {
                // "(Channel 11)" yields "11"; with no ")" indexOf returns -1 and substring throws,
                // moving to the frequency fallback.
                channel = ss[3].substring(ss[3].indexOf("Channel ") + 8, ss[3].indexOf(")"));
                channel = "信道：" + channel;
            } catch (Exception e) {
                // "5.745 GHz" loses its dots to "5745 GHz", whose first four characters map to
                // channel 149; an unlisted frequency gives an empty number, and text shorter than
                // four characters throws to the outer catch.
                channel = substring(ss[3]).replace(".", "");
                channel = channel.substring(0, 4);
                String channelTemp = get5GChannel(channel);
                channel = "信道：" + channelTemp;
            }
            // Lengths other than 6, 7 or 8 leave security and encryption empty.
            if (ss.length == 6) {
                        security = "加密方式：无";
                        encryption = "NONE";
            } else if (ss.length == 7) {
                        encryption = getSecurity(ss[5]);
                        security = "加密方式：" + encryption;
            } else if (ss.length == 8) {
                        encryption = getSecurity(ss[6]);
                        security = "加密方式：" + encryption;
            }
            // A last line ending "Signal level=-52 dBm" yields "-52"; without "dBm" substring
            // throws and the entry is marked missed.
            db = ss[ss.length - 1].substring(ss[ss.length - 1].indexOf("Signal level=") + 13, ss[length - 1].indexOf("dBm")).trim();
            dBm = Integer.parseInt(db);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : ss) {
                stringBuilder.append(s);
            }
            LogcatUtil.d("解析错误：" + e.getMessage() + "\n" + stringBuilder.toString());
            // Fields set before the failure keep their values; getWifis checks this flag.
            isMiss = true;
        }
    }

    /**
     * Maps the MHz strings 5745 to 5825, in steps of 20, to channels 149 to 165; any other string
     * gives "".
     */
    private String get5GChannel(String channel) {
        String channelStr = "";
        if (channel.equals("5745")) {
            channelStr = "149";
        } else if (channel.equals("5765")) {
            channelStr = "153";
        } else if (channel.equals("5785")) {
            channelStr = "157";
        } else if (channel.equals("5805")) {
            channelStr = "161";
        } else if (channel.equals("5825")) {
            channelStr = "165";
        }
        return channelStr;
    }

    public boolean isMiss() {
        return isMiss;
    }

    /**
     * Empty encryption and "NONE" both count as unencrypted.
     */
    public boolean getEncryption() {
        if (!TextUtils.isEmpty(encryption) && !encryption.equals("NONE")) {
            return true;
        }
        return false;
    }

    // 获取加密方式
    private String getSecurity(String data) {
        // 802.1x is checked first, so a line with both 802.1x and PSK is EAP; "WPA2" is tested
        // before "WPA" because it contains it, e.g. "WPA Version 1 ... PSK" gives WPA_PSK.
        if (data.contains("802.1x")) {
            return SECURITY_EAP;
        } else if (data.contains("PSK") && (data.contains("WPA2") || data.contains("WPA"))) {
            if (data.contains("WPA2")) {
                return "WPA2_PSK";
            } else if (data.contains("WPA")) {
                return "WPA_PSK";
            } else {
                return SECURITY_WPA;
            }
        } else if (data.contains("WEP")) {
            return SECURITY_WEP;
        } else if (data.contains("WPA")) {
            return SECURITY_WPA;
        } else {
            return SECURITY_NONE;
        }
    }

    /**
     * The first entry that fails to parse makes the whole call return null, discarding earlier
     * ones; empty input gives an empty list.
     */
    public  static List<WifiDTO> getWifis(List<String[]> data) {
        List<WifiDTO> list = new ArrayList<>();
        WifiDTO wifiDTO;
        for (String[] datum : data) {
            wifiDTO = new WifiDTO(datum);
            if (wifiDTO.isMiss()) {
                return null;
            }
            list.add(wifiDTO);
        }
        return list;
    }

    /**
     * Halves the number before "/" and subtracts 95, truncating toward zero: "61/70" gives 30.5 -
     * 95 = -64.5, returned as -64.
     */
    private int db(String str) {
        String[] splitStr = str.split("/");
        BigDecimal bigDecimal1 = new BigDecimal(splitStr[0]).multiply(new BigDecimal(0.5));
        BigDecimal bigDecimal2 = new BigDecimal(95);
        bigDecimal1 = bigDecimal1.subtract(bigDecimal2);
        return bigDecimal1.intValue();
    }

    @Override
    public int compareTo(WifiDTO o) {
        // Reversed order, so sorting puts -40 before -70.
        return o.dBm.compareTo(dBm);
    }

    private String substring(String str) {
        // Without a colon indexOf gives -1, so the whole string is returned.
        return str.substring(str.indexOf(":") + 1);
    }

    public String getSSID() {
        if (TextUtils.isEmpty(UTF8SSID)) {
            return ESSID;
        } else {
            return UTF8SSID;
        }
    }

    @Override
    public String toString() {
        return "WifiDTO{" +
                "mac='" + mac + '\'' +
                ",\n ESSID='" + ESSID + '\'' +
                ",\n UTF8SSID='" + UTF8SSID + '\'' +
                ",\n Protocol='" + Protocol + '\'' +
                ",\n Frequency='" + Frequency + '\'' +
                ",\n bitRates='" + bitRates + '\'' +
                ",\n Quality='" + Quality + '\'' +
                ",\n security='" + security + '\'' +
                ",\n encryption='" + encryption + '\'' +
                ",\n channel='" + channel + '\'' +
                ",\n length=" + length +
                ",\n dBm=" + dBm +
                ",\n db='" + db + '\'' +
                ",\n isMiss=" + isMiss +
                ",\n SECURITY_WEP='" + SECURITY_WEP + '\'' +
                ",\n SECURITY_WPA='" + SECURITY_WPA + '\'' +
                ",\n SECURITY_PSK='" + SECURITY_PSK + '\'' +
                ",\n SECURITY_EAP='" + SECURITY_EAP + '\'' +
                ",\n SECURITY_NONE='" + SECURITY_NONE + '\'' +
                '}';
    }
}

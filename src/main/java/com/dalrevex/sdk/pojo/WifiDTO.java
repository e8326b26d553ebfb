/*
 * Parses one scanned Wi-Fi network from text into public fields and orders networks by signal
 * strength. The String constructor takes a whole multi-line block and matches each line by
 * keyword. The String[] constructor expects fixed positions, adds Chinese display prefixes, and
 * sets isMiss when any step throws. getWifis builds a list through the array form and gives up on
 * the first failure. compareTo puts higher dBm first.
 */
package com.dalrevex.sdk.pojo;

import android.text.TextUtils;

import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WifiDTO implements Comparable<WifiDTO>{
    public String mac = "";
    public String ESSID = "";
    public String UTF8SSID = "";

    public String Protocol = "";
    public String Frequency = "";
    public String bitRates = "";
    public String Quality = "";
    public String security = "";
    public String encryption = "";
    public String channel = "";
    public int length;
    public Integer dBm;
    public String db = "";
    /**
     * Set only by the array constructor when parsing throws.
     */
    private boolean isMiss = false;

    private String SECURITY_WEP = "WEP";
    private String SECURITY_WPA = "WPA";
    private String SECURITY_PSK = "PSK";
    private String SECURITY_EAP = "EAP";
    private String SECURITY_NONE = "NONE";

    public boolean isMiss() {
        return isMiss;
    }

    /**
     * False for empty or "NONE"; any other value, such as "WPA2_PSK", counts as encrypted.
     */
    public boolean getEncryption() {
        if (TextUtils.isEmpty(encryption)||encryption.equals("NONE")){
            return false;
        }else {
            return true;
        }
    }

    public WifiDTO(String tmpWifi) {

        // dBm starts at 0 and stays 0 if no signal line parses.
        String[] arr = tmpWifi.split("\n");
        dBm = new Integer(0);
        try {
            for (String str : arr) {
                // Index just past the first colon; with no colon indexOf gives -1, so temp is 0
                // and the whole line is kept.
                int temp = str.indexOf(":")+1;
                // Keywords are tested in this order, and the first one found in a line decides
                // which field it fills.
                if (str.contains("Address")) { //MAC
                    mac = str.substring(temp).trim();
                }else if (str.contains("ESSID")) {
                    ESSID = str.substring(temp).trim();
                } else if (str.contains("Protocol")) {
                    Protocol = str.substring(temp).trim();
                } else if (str.contains("Frequency")) {
                  if (str.contains("Channel")){
                      if (str.contains(")")) {
                          // 7 is the length of "Channel"; for example "Frequency:2.437 GHz
                          // (Channel 6)" gives "6".
                          channel = str.substring(str.indexOf("Channel")+7, str.lastIndexOf(")")).trim();
                      } else {
                          // Without a closing parenthesis the text from "Channel" onward is kept,
                          // the word included.
                          channel = str.substring(str.indexOf("Channel"));
                      }
                  }
                    // Frequency keeps everything after the first colon, including any channel
                    // text.
                    Frequency = str.substring(temp).trim();

                } else if (str.contains("Bit Rates")) {
                    bitRates = str.substring(temp).trim();
                } else if (str.contains("Quality")) { //信号强度
                    if (str.contains("Signal")) {
                        // 13 is the length of "Signal level="; for example "Quality=70/70  Signal
                        // level=-40 dBm" gives db "-40 dBm".
                        db = str.substring(str.indexOf("Signal level=") + 13).trim();
                        try {
                            // db has no "=", so the start index is 0 and "-40 dBm" parses to -40;
                            // a failure here leaves dBm at 0.
                            dBm = Integer.parseInt(db.substring(db.indexOf("=") + 1, db.indexOf("dBm")).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // PSK is reported as "WPA2_PSK"; other blocks are classified by getSecurity.
            if (tmpWifi.contains("PSK")) {
                encryption = "WPA2_PSK";//加密方式
            } else {
                encryption = getSecurity(tmpWifi);
            }

        } catch (Exception e) {
            // Fields parsed before an exception are kept, and isMiss stays false in this
            // constructor.
            e.printStackTrace();
        }

    }




    /**
     * Expects index 0 address, 1 ESSID, 2 protocol, 3 frequency, 4 bit rates and the signal last;
     * a 6, 7 or 8 entry length decides where any security line sits.
     */
    public WifiDTO(String[] strs) {
        try {
            length = strs.length;
            mac = "("+ substring(strs[0])+")";
            Protocol = "协议："+ substring(strs[2]);
            if (strs[3].contains("(")) {
                // Drops the text from "(" on, so "Frequency:2.437 GHz (Channel 6)" becomes "2.437
                // GHz ".
                Frequency = substring(strs[3].substring(0, strs[3].indexOf("(")));
            } else {
                Frequency = substring(strs[3]);
            }
            bitRates = "速率：" + substring(strs[4]);
            Quality = strs[strs.length - 1];

            // A name holding literal \x escapes has its quotes removed and is passed through
            // StringUtils.converUTF8ToString.
            if (strs[1].contains("\\x")) {
                strs[1] = strs[1].replace("\"", "");
                strs[1] = StringUtils.converUTF8ToString(strs[1]);
                ESSID = strs[1];
            } else {
                ESSID = strs[1].replaceAll("\"", "");
            }
            ESSID = substring(ESSID);
            try {
                // 8 is the length of "Channel "; without it, or without ")", substring gets a bad
                // range and throws, which leads to the fallback below.
                channel = "信道：" + strs[3].substring(strs[3].indexOf("Channel ") + 8, strs[3].indexOf(")"));
            } catch (Exception e) {
                // Example: "Frequency:5.785 GHz" becomes "5785 GHz", then "5785", which
                // get5GChannel maps to "157".
                channel = substring(strs[3]).replace(".", "");
                //Frequency:5.785 GHz
                channel = channel.substring(0, 4);
                channel = "信道："+ get5GChannel(channel);
            }

            // 6 entries means open, 7 reads security from index 5, 8 from index 6; other lengths
            // leave security and encryption empty.
            if (strs.length == 6) {
                security = "加密方式：无";
                encryption = "NONE";
            } else if (strs.length == 7) {
                encryption = getSecurity(strs[5]);

                security = "加密方式：" + encryption;
            } else if (strs.length == 8) {
                encryption = getSecurity(strs[6]);
                security = "加密方式：" + encryption;
            }

            db = strs[strs.length - 1];
            // The end index comes from strs[length - 1], the same string as db; "Signal level=-40
            // dBm" gives -40.
            dBm = Integer.parseInt(db.substring(db.indexOf("Signal level=") + 13, strs[length - 1].indexOf("dBm")).trim());

        } catch (Exception e) {

            StringBuilder sb = new StringBuilder();
            for (String str : strs) {
                sb.append(str);
            }
            LogcatUtil.d("解析错误：" + e.getMessage() + "\n" + sb.toString());
            isMiss = true;
        }
    }


    /**
     * Maps only 5745, 5765, 5785, 5805 and 5825 MHz to channels 149 to 165; any other value gives
     * "".
     */
    private String get5GChannel(String Frequency){
        if ( Frequency.equals("5745")  ){
          return "149";
        }else  if ( Frequency.equals("5765") ){
            return "153";
        }else  if ( Frequency.equals("5785") ){
            return "157";
        }else  if ( Frequency.equals("5805") ){
            return "161";
        }else  if ( Frequency.equals("5825") ){
            return "165";
        }
        return "";
    }

    private String getSecurity(String result) {

        // "802.1x" is tested first, so a block containing both it and PSK is classed as EAP.
        if (result.contains("802.1x")) {
            return SECURITY_EAP;
        } else if (result.contains("PSK") && (result.contains("WPA2") || result.contains("WPA"))) {
            if (result.contains("WPA2")) {
                return "WPA2_PSK";
            } else if (result.contains("WPA")) {
                return "WPA_PSK";
            } else {
                return SECURITY_WPA;
            }

        } else if (result.contains("WEP")) {
            return SECURITY_WEP;
        } else if (result.contains("WPA")) {
            return SECURITY_WPA;
        } else {
            return SECURITY_NONE;
        }
    }


    public static List<WifiDTO> getWifis(List<String[]> arrayList) {
        List<WifiDTO> dtos = new ArrayList<>();
        for (String[] strings : arrayList) {
            WifiDTO dto = new WifiDTO(strings);
            // One failed entry discards the whole list and returns null, never a partial list.
            if (dto.isMiss()) {return null;}
            dtos.add(dto);
        }

        return dtos;
    }




    private int db(String db) {
        //<Signal_Level/Noise_Level>
        String[] strs = db.split("/");
        // Takes the part before "/" times 0.5 minus 95; for example "70/100" gives 35 - 95 = -60.
        return new BigDecimal(strs[0])
                .multiply(new BigDecimal(0.5))
                .subtract(new BigDecimal(95)).intValue();
    }

    @Override
    public int compareTo(WifiDTO o) {
        // Compares o to this, reversed, so -40 dBm sorts before -70 dBm.
        return o.dBm.compareTo(dBm);
    }

    /**
     * Returns the text after the first colon, or the whole string if there is none.
     */
    private String substring(String str) {
        int index = str.indexOf(":")+1;
        return str.substring(index);
    }


    /**
     * 返回SSID
     */
    public String getSSID() {
        // Uses UTF8SSID when it is non-empty, otherwise ESSID.
        if (TextUtils.isEmpty(UTF8SSID)) {
            return ESSID;
        }
        return UTF8SSID;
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

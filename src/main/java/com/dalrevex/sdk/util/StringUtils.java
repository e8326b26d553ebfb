/*
 * String helpers for device replies. One group decodes "\x"-escaped UTF-8 text: converUTF8ToString
 * finds each escaped run and passes its hex digits to convertUTF8ToString to become bytes and then
 * text. Others convert between bytes, hex and text, or pick values out of comma-separated
 * "name:value" replies. iwconfigParse uses the private substring helper to cut fields between
 * marker words into a small HTML summary. The rest format numbers and speed text.
 */
package com.dalrevex.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class StringUtils {

    /**
     * 解析包含utf-8编码的字符串
     * <p>
     * 传输字符流，含中文时，ssid或者essid都会有\x编码字符串，转为String
     *
     * @param str 源字符串
     * @return 返回解析后的字符串
     */
    public static String converUTF8ToString(String str) {
        // Each pass takes the escaped bytes of one UTF-8 character starting at the first "\x",
        // with the byte count read from its lead byte. A shorter tail is taken as it is.
        while (isContains(str)) {
            int index = str.indexOf("\\x");
            // The first hex digit after "\x" is the high nibble of the lead byte, or -1 when the
            // string ends there. For example, in "\xE4\xB8\xAD" it is E, so count is 3 and 12
            // characters are taken.
            int lead = index + 2 < str.length() ? Character.digit(str.charAt(index + 2), 16) : -1;
            // Nibbles C and D give 2 bytes. Nibbles 8 to B and plain ASCII give 1.
            int count = lead == 0xF ? 4 : lead == 0xE ? 3 : lead >= 0xC ? 2 : 1;
            String mStr = str.substring(index, Math.min(index + count * 4, str.length()));
            String mStr1 = mStr.replace("\\x", "");
            mStr1 = convertUTF8ToString(mStr1);
            // replace swaps every occurrence of this escaped run, so a character that repeats is
            // decoded in one pass.
            str = str.replace(mStr, mStr1);
        }
        return str;
    }

    public static boolean isContains(String str) {
        if (str.contains("\\x")) {
            return true;
        }
        return false;
    }

    /**
     * UTF-8编码转按字节为String类型编码的工具方法
     *
     * @param str iso-8859-1字节流字符串
     * @return 返回utf-8字节流字符串
     */
    public static String convertUTF8ToString(String str) {
        // Empty or null input gives null, not "".
        if (str == null || str.equals("")) {
            return null;
        }
        try {
            str = str.toUpperCase();
            // An odd trailing hex digit is ignored. Any non-hex character makes parseInt throw
            // NumberFormatException, and the text is returned unconverted.
            int iLength = str.length() / 2;
            int j = 0;

            // Each pair of digits becomes one byte, so "E4B8AD" becomes the three bytes E4, B8 and
            // AD. j ends equal to iLength, so the whole buffer is decoded.
            byte[] byteBuffer = new byte[iLength];
            for (int i = 0; i < iLength; i++) {
                int h = i * 2;
                byteBuffer[i] = (byte) Integer.parseInt(str.substring(h, h + 2), 16);
                j++;
            }

            // Byte sequences that are not valid UTF-8 are decoded to replacement characters, not
            // rejected.
            str = new String(byteBuffer, 0, j, "UTF-8");
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Null, empty and all-zero arrays all give "". Otherwise every byte, zeros included, is
     * decoded with the platform default charset.
     */
    public static String bytesToString(byte[] bData) {
        String rs = "";
        if (bData == null || bData.length == 0) {
            return rs;
        }
        if (bytesIsEmpty(bData)) {
            return "";
        }
        rs = new String(bData);
        return rs;
    }

    public static boolean bytesIsEmpty(byte[] bData) {
        if (bData == null || bData.length == 0) {
            return true;
        }
        // Counts the zero bytes; the array is empty only when every byte is zero.
        int i = 0;
        for (byte b : bData) {
            if (b == 0) {
                i++;
            }
        }
        if (i == bData.length) {
            return true;
        }
        return false;
    }

    /**
     * 字节数组转换为十六进制字符串
     * <p>
     * 例如：b[0-3]={1,1,1,1},转换后为"01010101"
     *
     * @param b 数组
     * @return String
     */
    public static String bytesToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input gives null, not "".
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // Masking maps a signed byte to 0..255, and single digits are padded. For example,
                // -1 gives "ff" and 10 gives "0a".
                String s = Integer.toHexString(b[i] & 0xFF);
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
            }
        } else {
            return null;
        }
        return sb.toString();
    }

    public static String getSpeedValue(String speedMsg) {
        if (TextUtils.isEmpty(speedMsg)) {
            return "0 Mbps";
        }
        // Keeps the text after the first colon: "Down:95 Mbps" gives "95 Mbps". With no colon,
        // indexOf returns -1, so the whole string is returned.
        speedMsg = speedMsg.substring(speedMsg.indexOf(":") + 1);
        return speedMsg;
    }

    public static String getValue(final String msg, String name) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        String result = "";
        String[] strings = msg.split(",");
        for (String str : strings) {
            // The match is a plain substring test, so a name of "ID" also matches a "SSID:x"
            // piece. The first matching piece wins, and no match gives "".
            if (str.contains(name)) {
                result = str.substring((str.indexOf(":") + 1));
                break;
            }
        }
        return result;
    }

    public static String iwconfigParse(String iwconfigResult) {
        StringBuilder stringBuilder = new StringBuilder();
        // Without ESSID the result is empty and no other field is read. Each later field is added
        // only when its marker word appears.
        if (iwconfigResult.contains("ESSID")) {
            stringBuilder.append("<strong>");
            stringBuilder.append("ESSID:" + substring(iwconfigResult, "ESSID:", "Nickname"));
            stringBuilder.append("</strong><br>");
        } else {
            return stringBuilder.toString().trim();
        }
        if (iwconfigResult.contains("IEEE")) {
            // The protocol is whatever lies between "wlan0" and "ESSID".
            stringBuilder.append("协议:" + substring(iwconfigResult, "wlan0", "ESSID"));
            stringBuilder.append("<br>");
        }
        if (iwconfigResult.contains("Frequency")) {
            stringBuilder.append("频率：" + substring(iwconfigResult, "Frequency:", "Access Point"));
            stringBuilder.append("<br>");
        }
        if (iwconfigResult.contains("Bit Rate")) {
            stringBuilder.append("速率：" + substring(iwconfigResult, "Bit Rate:", "Sensitivity"));
            stringBuilder.append("<br>");
        }
        if (iwconfigResult.contains("Signal level")) {
            stringBuilder.append("信号强度：" + substring(iwconfigResult, "Signal level=", "Noise"));
            stringBuilder.append("<br>");
        }
        if (iwconfigResult.contains("Access Point")) {
            stringBuilder.append("MAC地址：" + substring(iwconfigResult, "Access Point: ", "Bit Rate"));
            stringBuilder.append("<br>");
        }
        return stringBuilder.toString().trim();
    }

    /**
     * @param iwconfigResult
     * @param flag1
     * @param flag2
     * @return 返回SSID，IEEE协议，频率，速率，信号强度，MAC地址的字符串
     */
    private static String substring(String iwconfigResult, String flag1, String flag2) {
        if (TextUtils.isEmpty(iwconfigResult) || TextUtils.isEmpty(flag1) || TextUtils.isEmpty(flag2)) {
            return "";
        }
        // If flag1 is absent, start becomes flag1.length() - 1. If flag2 is absent, end is -1 and
        // the check below returns "". For example, with "Bit Rate:54 Mb/s   Sensitivity", flags
        // "Bit Rate:" and "Sensitivity" give "54 Mb/s".
        int start = iwconfigResult.indexOf(flag1) + flag1.length();
        int end = iwconfigResult.indexOf(flag2);
        if (start > end) {
            return "";
        }
        return iwconfigResult.substring(start, end).trim();
    }

    /**
     *
     * 判断字节是否是二进制数据
     *
     * @param arrayData
     * @return 是返回{@code true}，否则返回{@code false}.
     */
    public static boolean isHexData(byte[] arrayData) {
        boolean temp = false;
        for (byte data : arrayData) {
            // Java bytes are signed, so 0x80 to 0xFF arrive as negatives and are caught by the "<
            // 0x25" test; the "> 0x7F" test never holds. Space and tab also count as binary, while
            // CR and LF do not.
            if ((data < 0x25 && data != 0x0D && data != 0x0A) || data > 0x7F) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * 把字符串转成16进制显示
     *
     * @return 字符串的16进制显示
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Uses the platform default charset. "A1" gives "41 31", two uppercase digits per byte
        // separated by spaces.
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }


    public static String formatFloat(float f) {
        // ".00" always gives two decimals but no leading zero digit. So 0.5f first becomes ".50"
        // and is then prefixed to "0.50", while -0.5f stays "-.50".
        DecimalFormat df = new DecimalFormat(".00");
        String s = df.format(f);
        if (s.indexOf(".") == 0) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Returns "\n" whatever the platform's line separator.
     */
    public static String getProperty() {
            return "\n";
    }

    public static String getProperty1() {
        return "\n";
    }

}

/*
 * Static text helpers: decoding "\x"-escaped UTF-8 in text, converting byte arrays to text or hex,
 * pulling values out of comma lists and iwconfig-style output (rendered as an HTML fragment), and
 * formatting floats. converUTF8ToString drives the escape decoding: each pass picks one escaped
 * character and hands its hex digits to convertUTF8ToString. The other methods work on their own.
 */
package com.dalrevex.sdk_fho5000.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class StringUtils {
    /**
     * 将包含utf-8字符串的转换成字符串
     */
    public static String converUTF8ToString(String text) {
        boolean isTrue = true;
        while (isTrue) {
            boolean contains = isContains(text);
            if (!contains) {//表示中文字符已转换
                return text;
            }
            // The escaped bytes of one UTF-8 character, their count read from the lead byte.
            int index = text.indexOf("\\x");
            // The lead value is the first hex digit after "\x", or -1 when the text ends right
            // after it.
            int lead = index + 2 < text.length() ? Character.digit(text.charAt(index + 2), 16) : -1;
            // F means 4 bytes, E means 3, C or D means 2, and anything else (including -1) means
            // 1. Each byte takes four characters "\xHH", and Math.min cuts the run short at the
            // end of the text.
            int count = lead == 0xF ? 4 : lead == 0xE ? 3 : lead >= 0xC ? 2 : 1;
            String substring = text.substring(index, Math.min(index + count * 4, text.length()));//截取这个特定的字符串
            String str = substring.replace("\\x", "");
            String temp = convertUTF8ToString(str);
            text = text.replace(substring, temp);
        }
        return text;
    }

    /**
     * 判断是否包含utf-8字符串
     */
    public static boolean isContains(String text) {
        // Looks for the two characters backslash and x, not an escape sequence inside the Java
        // string.
        if (text.contains("\\x")) {
            return true;
        }
        return false;
    }

    /**
     * 将utf-8十六进制字符串转换成成字符串
     */
    public static String convertUTF8ToString(String str) {
        // Null or empty input returns null. With an odd digit count, length/2 drops the last
        // digit. A non-hex pair throws NumberFormatException, which is caught, and the uppercased
        // digits are returned instead.
        if (str != null && !str.equals("")) {
            try {
                // utf-8一个中文由三个byte组成，所以这三个组成一个byte数组.
                str = str.toUpperCase();
                // 获取长度
                int length = str.length() / 2;
                // 定义一个byte数组
                byte[] d = new byte[length];
                // 循环把字符型数字用看成16进制数字转换为byte型数字
                int count = 0;
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    // The byte cast keeps the low 8 bits, so pairs 80 to FF become negative bytes,
                    // as UTF-8 decoding expects.
                    d[i] = (byte) Integer.parseInt(str.substring(pos, pos + 2), 16);
                    count++;
                }
                // new String with a charset replaces malformed UTF-8 with replacement characters
                // instead of throwing.
                return new String(d, 0, count, "UTF-8");
            } catch (UnsupportedEncodingException | NumberFormatException e) {
                e.printStackTrace();
                return str;
            }
        }
        return null;
    }

    /**
     * 将字节数组转成字符串
     */
    public static String bytesToString(byte[] receiver) {
        // Null, empty or all-zero input gives "". Otherwise the bytes are decoded with the
        // platform default charset, and any zero bytes become '\0' characters in the result.
        String data = "";
        if (receiver == null || receiver.length == 0) {
            return data;
        }
        if (receiver != null && receiver.length != 0) {
            if (bytesIsEmpty(receiver))
                return "";
            data = new String(receiver);
        }
        return data;
    }

    /**
     * 数组为空或长度为0时返回true
     */
    public static boolean bytesIsEmpty(byte[] buffer) {
        // An array of only zero bytes also counts as empty.
        if (buffer == null || buffer.length == 0) {
            return true;
        }
        int count = 0;
        for (byte item : buffer) {
            if (item == 0) {
                count++;
            }
        }
        return (count == buffer.length);
    }

    /**
     * 字节数组转成十六进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder r = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // The & 0xff stops sign extension, so byte -1 gives "ff" and not "ffffffff".
                // Single digits are zero-padded, so 10 gives "0a". Output is lowercase, and null
                // or empty input returns null.
                String str = Integer.toHexString(bytes[i] & 0xff);
                if (str.length() < 2) {
                    r.append(0);
                }
                r.append(str);
            }
            return r.toString();
        }
        return null;
    }

    public static String getSpeedValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return "0 Mbps";
        }

        // Returns everything after the first colon, so "down: 95 Mbps" gives " 95 Mbps" with its
        // leading space. With no colon, indexOf gives -1 and the whole string is returned.
        String speed = str.substring(str.indexOf(":") + 1);
        return speed;
    }

    /**
     * Returns the text after the colon in the first comma-separated piece that contains find
     * anywhere. For example, "up:10,down:20" with "down" gives "20". No match gives "".
     */
    public static String getValue(String src, String find) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String[] split = src.split(",");
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            if (str.contains(find)) {
                int i1 = str.indexOf(":") + 1;
                return str.substring(i1);
            }
        }
        return "";
    }

    public static String getProperty() {
        return "\n";
    }

    public static String getProperty1() {
        return "\n";
    }

    /**
     * Output appears only when ESSID is present. Each field is the trimmed text between its own
     * marker and the marker that follows it in the input, and each is written as a labelled line
     * ending in <br>.
     */
    public static String iwconfigParse(String str) {
        StringBuilder sb = new StringBuilder();

        if (str.contains("ESSID")) {
            sb.append("<strong>");
            String essid = substring(str, "ESSID:", "Nickname");//NickName
            sb.append("ESSID:" + essid);
            sb.append("</strong>");
            sb.append("<br>");
            if (str.contains("IEEE")) {
                String substring = substring(str, "wlan0", "ESSID");//IEEE
                sb.append("协议:" + substring);
                sb.append("<br>");
            }
            if (str.contains("Frequency")) {
                String substring = substring(str, "Frequency:", "Access Point");//Frequency
                sb.append("频率：" + substring);
                sb.append("<br>");
            }
            if (str.contains("Bit Rate")) {
                String substring = substring(str, "Bit Rate:", "Sensitivity");//Bit Rate
                sb.append("速率：" + substring);
                sb.append("<br>");
            }
            if (str.contains("Signal level")) {
                String substring = substring(str, "Signal level=", "Noise");
                sb.append("信号强度：" + substring);
                sb.append("<br>");
            }
            if (str.contains("Access Point")) {
                String substring = substring(str, "Access Point: ", "Bit Rate");
                sb.append("MAC地址：" + substring);
                sb.append("<br>");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Takes the text between the first start and the first end. If end comes before the start
     * text, the result is "". If start is absent, indexOf gives -1 and the cut begins at
     * start.length() - 1.
     */
    private static String substring(String data, String start, String end) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return "";
        }
        int startIndex = data.indexOf(start) + start.length();
        int endIndex = data.indexOf(end);
        if (startIndex > endIndex) {
            return "";
        }
        return data.substring(startIndex, endIndex).trim();
    }

    /**
     * Reports true as soon as a byte is below 37 and is neither CR (13) nor LF (10). Because Java
     * bytes are signed, this covers every byte from 0x80 to 0xFF. An empty array gives false.
     */
    public static boolean isHexData(byte[] data) {
        boolean isHexData = false;
        for (byte b : data) {
            if ((((b < 37) && (b != 13) && (b != 10)) || (b > 127))) {
                isHexData = true;
                break;
            }
        }
        return isHexData;
    }

    /**
     * Encodes with the platform default charset and writes uppercase hex pairs separated by
     * spaces, so "AB" gives "41 42". The trim removes the final space.
     */
    public static String str2HexStr(String strPart) {
        // 每个字节用16进制表示的话，使用两个字符，所以使用的StringBuilder长度应为2倍+空格
        char[] hex = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = strPart.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // The mask clears the sign bits before shifting, so negative bytes still index 0 to
            // 15.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(hex[bit]);
            bit = bs[i] & 0x0f;
            sb.append(hex[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    public static String formatFloat(float f) {
        // ".00" always prints two decimals, rounded half-even, with no leading zero below 1. So
        // 0.5f gives ".50", which the check turns into "0.50".
        DecimalFormat format = new DecimalFormat(".00");
        String str = format.format(f);
        if (str.indexOf(".") == 0) {
            return "0" + str;
        }
        return str;
    }
}

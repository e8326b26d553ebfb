package cn.wandersnail.commons.util;

/**
 * Stand-in for cn.wandersnail.commons' StringUtils (the library is not served by any registry
 * here), with the one method the app calls.
 */
public class StringUtils {

    /**
     * The bytes as upper-case hex pairs separated by spaces, e.g. {0x30, 0x0A} gives "30 0A".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}

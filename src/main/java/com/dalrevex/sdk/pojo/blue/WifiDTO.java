/*
 * Splits the input text into lines on newline characters.
 */
package com.dalrevex.sdk.pojo.blue;

public class WifiDTO {
    public WifiDTO(String inStr) {
        String[] lines = inStr.split("\n");
        for (int i = 0; i < lines.length; i++) {
        }
    }
}

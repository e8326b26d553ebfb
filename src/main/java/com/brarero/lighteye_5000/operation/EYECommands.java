/*
 * Text commands sent to the device; EyeOperation adds a space and a value after EYE_REG and
 * EYE_THRED.
 */
package com.brarero.lighteye_5000.operation;

public class EYECommands {
    public static final String EYE_REG = "otdr eye set";
    public static final String EYE_THRED = "otdr eye thred";
    public static final String EYE_START = "otdr eye start";
    public static final String EYE_RESULT = "otdr eye get result";
}

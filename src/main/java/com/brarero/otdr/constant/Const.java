/*
 * Shared constants: message codes, PON type values, start-source keys, the server endpoint used by
 * Environment.initSocket, and message head types.
 */
package com.brarero.otdr.constant;

public class Const {
    public static final int SHOW_SOCKETERROR_INFO = 10000;
    public static final int SHOW_SPEC_DATA = 10001;
    public static final int PONTYPE_GPON = 1;
    public static final int PONTYPE_EPON = 2;
    public static final String STARTFROM = "startFrom";
    public static final String STARTFROM_WAN = "wan";
    public static final String STARTFROM_ONU = "onu";
    public static final String STARTFROM_WLAN0 = "wlan0";
    public static final String STARTFROM_ETH0 = "eth0";
    public static final String STARTFROM_ADSL = "adsl";

    public static final String SERVERADDRESS = "203.0.113.1";
    /**
     * Unlike the address, the port and index are not final, so code can change them at runtime.
     */
    public static int SERVERPORT = 4399;

    public static int index = 0;

    public static final String HEAD_TYPE_CMD = "CMD";
    public static final String HEAD_TYPE_EXIT = "EXT";
    public static final String UPGRADEADDRESS = "http://updates.example/download/FHO1000/";
}

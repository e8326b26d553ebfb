/*
 * Holds shared constants for the rest of the program: string keys and values, mode and PON type
 * codes, message codes, time limits and server endpoints. Most members are final, but unit,
 * SERVERPORT, getSpeedAddress, END_CHARACTER and index are plain static fields, so any class can
 * reassign them and every reader then sees the new value.
 */
package com.dalrevex.sdk_fho5000.constant;

public class Const {
	public static final String STARTFROM = "startFrom";
	public static final String STARTFROM_WAN = "wan";
	public static final String STARTFROM_ADSL = "adsl";
	public static final String STARTFROM_ONU = "onu";
	public static final String STARTFROM_WLAN0 = "wlan0";
	public static final String STARTFROM_ETH0 = "eth0";
	
	public static final String LOCAL_SUBMITURL = "http://10.5.5.1:8080/uem/main.in?module=userTestResultByPort&method=save&clientType=android";
	
	/**
	 * Mode codes are the distinct ints 1 to 4, so a new mode needs an unused value to stay
	 * distinguishable.
	 */
	public static final int ONU_MODE = 1;
	public static final int WAN_MODE = 2;
	public static final int ADSL_MODE = 3;
	public static final int HIGH_SPEED_MODE = 4;
	
	public static final int PONTYPE_GPON = 1;
	public static final int PONTYPE_EPON = 2;
	
	public static final int SPEED_END = 324;
	
	public static final String SPEED_TEST_STATE_FLAG = "SpeedState";
	/**
	 * Speed test states are the strings "0" to "4", not ints, so they must be compared with equals
	 * rather than ==.
	 */
	public static final String SPEED_TEST_STATE_INIT = "0";
	public static final String SPEED_TEST_STATE_GET_ADDRESS = "1";
	public static final String SPEED_TEST_STATE_DOWN = "2";
	public static final String SPEED_TEST_STATE_UP = "3";
	public static final String SPEED_TEST_STATE_UPLOAD = "4";
	
	public static final String KEY_INFO = "INFO";
	public static final String KEY_MESSAGE = "MESSAGE";
	
	public static final String NONE = "NONE";
	/**
	 * SUCCESS is the string "0", unlike FAIL and EXIT, so a result only matches it when it is
	 * exactly "0".
	 */
	public static final String SUCCESS = "0";
	public static final String FAIL = "FAIL";
	public static final String EXIT = "EXIT";
	
	public static final String HEAD_TYPE_CMD = "CMD";
	public static final String HEAD_TYPE_EXIT = "EXT";
	
	public static final String CONTROLFILE = "/data/data/com.zz.testengine/lib/libcontrol.so";
	
	public static final String MODULAR_ACTIVITY = "MODULAR_ACTIVITY";
	public static final String MODULAR_IMG = "IMG";
	public static final String MODULAR_IMG_TEXT = "IMG_TEXT";
	
	/**
	 * In decimal these are 27 and 23, SHOW_INFO is 26 and OPEN_HIGH_SPEED_SUCCESS/FAIL are 24 and
	 * 25, so the five codes stay distinct from each other and from the 10000-range codes below.
	 */
	public static final int HIGH_SPEED_INFO = 0x001b;
	public static final int START_HIGH_SPEED = 0x0017;
	
	public static final int SHOW_INFO = 0x001a;
	
	public static final int SHOW_SOCKETERROR_INFO = 10000;
	public static final int SHOW_SPEC_DATA = 10001;
	public static final int EXIT_HIGH_SPEED = 10002;
	public static final int MANUL_STOP_HIGH_SPEED = 10003;
	/**
	 * 0x0f85 is 3973, which does not overlap any other int code in this class.
	 */
	public static final int DO_SWITCH_END = 0x0f85;
	
	public static final int OPEN_HIGH_SPEED_SUCCESS = 24;//高速测速已开启
	public static final int OPEN_HIGH_SPEED_FAIL = 25;//高速测速开启失败
	
	/**
	 * 20000 ms is 20 seconds for a single high-speed test.
	 */
	public static final int HIGH_SPEED_ONE_TEST_MAX_TIME_MILLISECOND = 20000;
	
	public static final String TELNET_SERVER_ADDRESS = "198.168.1.251";
	public static final int TELNET_SERVER_PORT = 23;
	
	public static final int SHOW_HIGH_SPEED_ZHUANGWEI_SOCKET_URL = 10103;
	public static final int SHOW_UPLOAD_SOCKET_SPEED = 10104;
	public static String unit = "Mbps";
	/**
	 * Because this flag is a final false constant, any branch guarded only by it is fixed at
	 * compile time.
	 */
	public static final boolean ADD_EXTRA_SPEED_TEST_IP = false;
	public static final String EXTRA_SPEED_TEST_IP = "203.0.113.10";
	
	public static final boolean LOCAL_TEMP_TEST = false;
	
	public static final boolean ADD_FOUR_SAME_EXTRA_SPEED_TEST_IP = false;//add same ip
	public static final String SERVERADDRESS_198 = "198.168.1.1";
	public static final String SERVERADDRESS_192 = "192.168.1.1";
	public static int SERVERPORT = 4399;
	
	public static String getSpeedAddress = "http://203.0.113.20:28190/speedtest/pda/dispatch";
	
	public static String END_CHARACTER = "LINUX COMMAND EXIT";//用于linux命令测试输入结束命令字符串
	public final static String WPA = "WPA";
    public final static String EAP = "EAP";
    /**
     * The array reference is final but its elements can still be replaced.
     */
    public final static String[] flags = {"Feasy", "FOH-"};
    public static int index = 0;
}

/*
 * Gathers absolute file paths for configuration, logs, images and history data, with nested
 * classes grouping the paths for each feature. Most paths sit under the PARENTPATH directory, but
 * the two log files, IMAGE_PATH and TraceRoute.DATAFILE do not. Each path is a literal string, so
 * changing one directory means editing every constant that repeats it.
 */
package com.dalrevex.sdk_fho5000.constant;

public class FilePathConst {
	/**
	 * PARENTPATH ends with a slash; the nested constants spell out this prefix instead of building
	 * on it, so changing it does not move them.
	 */
	public static final String PARENTPATH = "/sdcard/zznew/config/";
	public static final String LOGFILE = "/sdcard/zznew/log2.txt";
	public static final String LOGFILE3 = "/sdcard/zznew/log3.txt";
	
	public static final String IMAGE_PATH = "/sdcard/ponversion/";
	
	/**
	 * Nested classes are inner classes, yet their static final String constants are read as
	 * FilePathConst.DeviceMode.FILEPATH without any instance.
	 */
	public class DeviceMode{
		/**
		 * This is a directory ending in a slash, so a file name can be appended directly.
		 */
		public static final String FILEPATH = "/sdcard/zznew/config/devicemode/";
	}
	
	public class FtpTest{
		public static final String CONFIGFILE = "/sdcard/zznew/config/ftptest/config.txt";
	}
	
	public class FibreTest{
		public static final String FILEPATH_HISTORY = "/sdcard/zznew/config/fibretest/history.txt";
		public static final String FILEPATH_ADJUST = "/sdcard/zznew/config/fibretest/adjust.txt";
	}
	
	public class PppoeDialer{
		public static final String CONFIGFILE = "/sdcard/zznew/config/pppoedialer/config.txt";
		public static final String FILEPATH_PASSWORD = "/sdcard/zznew/config/pppoedialer/password.txt";
	}
	
	public class WanPppoeDialer{
		public static final String CONFIGFILE = "/sdcard/zznew/config/wanpppoedialer/config.txt";
		public static final String FILEPATH_PASSWORD = "/sdcard/zznew/config/wanpppoedialer/password.txt";
	}
	
	public class HighSpeedPppoeDialer{
		public static final String CONFIGFILE = "/sdcard/zznew/config/highspeedpppoedialer/config.txt";
		public static final String FILEPATH_PASSWORD = "/sdcard/zznew/config/highspeedpppoedialer/password.txt";
	}
	
	public class AdslTest{
		/**
		 * DATA_FILE_PREPATH is the parent of DATA_FILE_PATH and has no trailing slash, so joining
		 * a name to it needs a separator.
		 */
		public static final String DATA_FILE_PATH = "/sdcard/zznew/config/adsltest/data";
		public static final String DATA_FILE_PREPATH = "/sdcard/zznew/config/adsltest";
	}
	
	public class IptvTest{
		public static final String HISTORYFILE = "/sdcard/zznew/config/iptvtest/history.txt";
		public static final String DESTFILE = "/sdcard/zznew/config/iptvtest/iptvtest";
	}
	
	public class WirteSnCode{
		public static final String CONFIGFILE = "/sdcard/zznew/config/writesncode/newUrlConfig.txt";
	}
	
	public class TraceRoute{
		/**
		 * This file sits at the storage root, apart from TraceRouteTest.CONFIGFILE under the
		 * config tree.
		 */
		public static final String DATAFILE = "/sdcard/traceroutedata.txt";
	}
	
	public class HighSpeedTest{
		/**
		 * HighSpeedTest and SpeedTest use separate directories, so their FTP and HTTP settings are
		 * kept in different files.
		 */
		public static final String FTP_CONFIGFILE = "/sdcard/zznew/config/highspeed/ftpconfig.txt";
		public static final String HTTP_CONFIGFILE = "/sdcard/zznew/config/highspeed/httpconfig.txt";
	}
	
	public class SpeedTest {
		public static final String FTP_CONFIGFILE = "/sdcard/zznew/config/speed/ftpconfig.txt";
		public static final String HTTP_CONFIGFILE = "/sdcard/zznew/config/speed/httpconfig.txt";
	}
	
	public class OpenExplorerTest {
		public static final String CONFIGFILE = "/sdcard/zznew/config/openiexplorertest/config.txt";
		public static final String LAST_FILE = "/sdcard/zznew/config/openiexplorertest/last.txt";
	}
	
	public class PingTest{
		public static final String CONFIGFILE = "/sdcard/zznew/config/pingtest/config.txt";
	}
	
	public class TraceRouteTest{
		public static final String CONFIGFILE = "/sdcard/zznew/config/traceroutetest/config.txt";
	}
	
	public class ReverseSearch{
		public static final String CONFIGFILE = "/sdcard/zznew/config/reversesearch/config.txt";
	}
	
	public class AppMonitor{
		public static final String CONFIGFILE = "/sdcard/zznew/config/appmonitor/config.txt";
		/**
		 * HISTORY_PATH has no trailing slash or extension.
		 */
		public static final String HISTORY_PATH = "/sdcard/zznew/config/appmonitor/history";
	}
	
	public class OnuConfigTest {
		public static final String CONFIGFILE = "/sdcard/zznew/config/onuconfig/config.txt";
	}
}

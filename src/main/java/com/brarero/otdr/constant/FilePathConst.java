/*
 * Fixed external-storage paths for logs, images and per-test config and history files, grouped
 * into one nested class per feature. Most paths are built by appending a relative suffix to
 * PARENTPATH, which ends in a slash, so the suffixes never start with one. For example,
 * FtpTest.CONFIGFILE becomes /sdcard/zznew/config/ftptest/config.txt.
 */
package com.brarero.otdr.constant;

public class FilePathConst {
    /**
     * Every value is a compile-time constant, so javac inlines it into callers, and changing one
     * needs those callers recompiled.
     */
    public static final String PARENTPATH = "/sdcard/zznew/config/";
    /**
     * The log files sit in /sdcard/zznew itself, one level above PARENTPATH, and IMAGE_PATH is in
     * a separate folder.
     */
    public static final String LOGFILE="/sdcard/zznew/log2.txt";
    public static final String LOGFILE3="/sdcard/zznew/log3.txt";
    public static final String IMAGE_PATH = "/sdcard/ponversion/";
    /**
     * The nested classes are inner rather than static but hold only constants, so fields are read
     * as FilePathConst.DeviceMode.FILEPATH without any instance.
     */
    public class DeviceMode{
        /**
         * Ends in a slash, so a file name can be appended directly.
         */
        public static final String FILEPATH = PARENTPATH+"devicemode/";
    }

    //ftp配置文件路径
    public class FtpTest {
        public static final String CONFIGFILE = PARENTPATH+"ftptest/config.txt";
    }

    //桥-拨号配置及用户名密码文件路径
    public class PppoeDialer {
        public static final String CONFIGFILE = PARENTPATH+"pppoedialer/config.txt";
        public static final String FILEPATH_PASSWORD = PARENTPATH+"pppoedialer/password.txt";

    }
    //WAN-拨号配置及用户名密码文件路径
    public class WanPppoeDialer {
        public static final String CONFIGFILE = PARENTPATH+"wanpppoedialer/config.txt";
        public static final String FILEPATH_PASSWORD = PARENTPATH+"wanpppoedialer/password.txt";

    }

    //高速网络-PPPOE拨号配置及用户名密码文件路径
    public class HighSpeedPppoeDialer {
        public static final String CONFIGFILE = PARENTPATH+"highspeedpppoedialer/config.txt";
        public static final String FILEPATH_PASSWORD = PARENTPATH+"highspeedpppoedialer/password.txt";

    }


    //adsl配置
    public class AdslTest {
        /**
         * The prefix has no trailing slash; DATA_FILE_PATH is that prefix plus /data.
         */
        public static final String DATA_FILE_PREPATH = PARENTPATH + "adsltest";
        public static final String DATA_FILE_PATH = PARENTPATH + "adsltest/data";
    }

    //   宽带IPTV测试配置
    public class IptvTest {
        public static final String DESTFILE = PARENTPATH + "iptvtest/iptvtest";
        public static final String HISTORYFILE = PARENTPATH + "iptvtest/history.txt";
    }

    public class WirteSnCode {
        public static final String CONFIGFILE = PARENTPATH + "writesncode/newUrlConfig.txt";
    }

    //traceroute路径
    public class TraceRoute {
        /**
         * Absolute path at the storage root, not under PARENTPATH, unlike TraceRouteTest below.
         */
        public static final String DATAFILE = "/sdcard/traceroutedata.txt";
    }

    public class TraceRouteTest {
        public static final String CONFIGFILE = PARENTPATH + "traceroutetest/config.txt";
    }

    //ping配置
    public class PingTest {
        public static final String CONFIGFILE = PARENTPATH + "pingtest/config.txt";
    }

    //上网搜索配置
    public class OpenExplorerTest {
        public static final String CONFIGFILE = PARENTPATH + "openiexplorertest/config.txt";
        public static final String LAST_FILE = PARENTPATH + "openiexplorertest/last.txt";
    }

    //逆向轮巡配置
    public class ReverseSearch {
        public static final String CONFIGFILE = PARENTPATH + "reversesearch/config.txt";
    }

    //速度测试配置
    public class SpeedTest {
        public static final String HTTP_CONFIGFILE = PARENTPATH + "speed/httpconfig.txt";
        public static final String FTP_CONFIGFILE = PARENTPATH + "speed/ftpconfig.txt";
    }

    //高速率测试配置
    public class HighSpeedTest {
        public static final String HTTP_CONFIGFILE = PARENTPATH + "highspeed/httpconfig.txt";
        public static final String FTP_CONFIGFILE = PARENTPATH + "highspeed/ftpconfig.txt";
    }

    //应用监控配置
    public class AppMonitor {
        public static final String CONFIGFILE = PARENTPATH + "appmonitor/config.txt";
        /**
         * Has no extension or trailing slash, so joining it with a name needs an explicit
         * separator.
         */
        public static final String HISTORY_PATH = PARENTPATH + "appmonitor/history";
    }

    //光纤测量配置
    public class FibreTest {
        public static final String FILEPATH_ADJUST = PARENTPATH + "fibretest/adjust.txt";
        public static final String FILEPATH_HISTORY = PARENTPATH + "fibretest/history.txt";
    }

    //ONUCONFIG
    public class OnuConfigTest {
        public static final String CONFIGFILE = PARENTPATH + "onuconfig/config.txt";
    }
}

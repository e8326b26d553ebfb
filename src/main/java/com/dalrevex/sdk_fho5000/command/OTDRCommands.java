package com.dalrevex.sdk_fho5000.command;

import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;

/**
 * OTDR commands as plain text: the type, plus a space and the parameters when given.
 */
public class OTDRCommands extends BlueBaseSignal {
    /**
     * otdr ping  ping查询状态
     */
    public static final String OTDR_PING = "otdr ping";
    /**
     * The stop command starts with the ping command's text, so matching by prefix cannot tell them
     * apart.
     */
    public static final String OTDR_STOP_PING = "otdr ping stop";

    /**
     * otdr start 开始测试
     */
    public static final String OTDR_TEST = "otdr start";
    /**
     * otdr test stop 停止测试
     */
    public static final String OTDR_TEST_STOP = "otdr test stop";

    /**
     * otdr set reg 设置测试闭光时间
     */
    public static final String OTDR_SET_REG = "otdr set reg";

    /**
     * otdr get file 获取测试文件
     */
    public static final String OTDR_FILE = "otdr get file";
    /**
     * otdr get data 获取测试结果
     */
    public static final String OTDR_CHART = "otdr get data";

    /**
     * otdr get second data 获取测试结果
     */
    public static final String OTDR_SEC_RESULT = "otdr get second data";
    /**
     * otdr get calulation 获取计算结果
     */
    public static final String OTDR_GET_CALULATION = "otdr get calulation";

    /**
     * otdr get sor 获取SOR文件
     */
    public static final String OTDR_SOR = "otdr get sor";

    /**
     * otdr backup 备份OTDR
     */
    public static final String OTDR_BACKUP = "otdr backup";

    /**
     * otdr upgrade 升级OTDR
     */
    public static final String OTDR_UPGRADE = "otdr upgrade";

    private String type;

    private String params;


    public OTDRCommands(String type) {
        this.type = type;
    }

    /**
     * Parameters are added verbatim after one space, e.g. "otdr set reg" with "5" gives "otdr set
     * reg 5".
     */
    public OTDRCommands(String type, String params) {
        this.type = type;
        this.params = params;
    }


    @Override
    public String getSignal() {
        StringBuilder all = new StringBuilder();
        all.append(type);
        if (params != null) {
            all.append(" ");
            all.append(params);
        }

        return all.toString();
    }

}

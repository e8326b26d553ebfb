/*
 * Maps integer status codes reported by the ONU to display strings, with one static lookup per
 * field. Each method is a plain switch with no shared state. A value outside its listed cases
 * returns 未知 instead of failing, so callers can pass raw device values directly.
 */
package com.dalrevex.sdk_fho5000;

/**
 * onu 字典列表
 */
public class OnuDict {

    /**
     * 信号类型
     *
     * @param connType Onu信号类型
     * @return String
     */
    public static String getConnectType(int connType) {
        // Codes 0 to 4 map to NONE, LOS, LOF, SF and SD; for example, 5 or -1 gives 未知.
        switch (connType) {
            case 0:
                return "NONE";
            case 1:
                return "LOS";
            case 2:
                return "LOF";
            case 3:
                return "SF";
            case 4:
                return "SD";
            default:
                return "未知";
        }
    }

    /**
     * 告警类型
     *
     * @param alarmInfo 告警信息
     * @return String
     */
    public static String getAlarmInfo(int alarmInfo) {

        // Uses the same code table as getConnectType, so both return the same string for any
        // input.
        switch (alarmInfo) {
            case 0:
                return "NONE";
            case 1:
                return "LOS";
            case 2:
                return "LOF";
            case 3:
                return "SF";
            case 4:
                return "SD";
            default:
                return "未知";
        }
    }

    /**
     * LoidStatus 状态 PLOAM状态
     *
     * @param loidStatus LOID状态值
     * @return String
     */
    public static String getLoIdStatus(int loidStatus) {
        // Covers 0 to 4, from the initial state through a LOID conflict, and 1 is the only success
        // code.
        switch (loidStatus) {
            case 0:
                return "初始状态";
            case 1:
                return "认证成功";
            case 2:
                return "LOID不存在";
            case 3:
                return "LOID存在，但是 password错误";
            case 4:
                return "LOID冲突，即已有该 LOID的 ONU认证成功";
            default:
                return "未知";
        }
    }

    /**
     * 获取ITMS发起的远程连接状态
     *
     * @param connStatus 远程连接状态值
     * @return String
     */
    public static String getITMSCONNECTTYPE(int connStatus) {
        // Only 0, 1 and 2 are known, and 2 means the ITMS remote connection succeeded.
        switch (connStatus) {
            case 0:
                return "未收到远程连接请求";
            case 1:
                return "ITMS发起的远程连接过程中断";
            case 2:
                return "ITMS发起的远程连接过程成功";
            default:
                return "未知";
        }
    }

    /**
     * 远程业务配置状态
     *
     * @param serviceConfigType 业务配置状态值
     * @return String
     */
    public static String getSERVICECONFIGTYPE(int serviceConfigType) {
        // Here 0 means configuration is in progress, not absent; "no configuration received" is 3.
        switch (serviceConfigType) {
            case 0:
                return "正在接受ITMS发起的远程业务配置";
            case 1:
                return "业务配置成功";
            case 2:
                return "业务配置失败";
            case 3:
                return "未收到远程业务配置";
            default:
                return "未知";
        }
    }

    /**
     * 上报信息输出
     *
     * @param inforePort 上报状态值
     * @return String
     */
    public static String getINFOREPORT(int inforePort) {
        // Codes 0 to 5 give specific reasons for not reporting, 6 and 7 are failed attempts, and
        // only 8 means the report succeeded. 9 or more gives 未知.
        switch (inforePort) {
            case 0:
                return "未上报（家庭网关正在启动）";
            case 1:
                return "未上报（无ACS配置参数）";
            case 2:
                return "未上报（无管理通道DNS信息）";
            case 3:
                return "未上报（ACS域名解析失败）";
            case 4:
                return "未上报（无远程管理WAN连接）";
            case 5:
                return "未上报（远程管理WAN连接未生效）";
            case 6:
                return "上报过程中断";
            case 7:
                return "上报无回应";
            case 8:
                return "上报成功";
            default:
                return "未知";
        }
    }

    /**
     * 获取PON状态
     *
     * @param ponStatus PON状态值
     * @return String
     */
    public static String getPonStatus(int ponStatus) {
        // Numbering starts at 1, so 0 falls to the default and gives 未知. Code 6 returns an English
        // string, unlike the rest.
        switch (ponStatus) {
            case 1:
                return "初始化状态";
            case 2:
                return "待命状态";
            case 3:
                return "序列码状态";
            case 4:
                return "测距状态";
            case 5:
                return "操作状态";
            case 6:
                return "POPUP-status";
            case 7:
                return "紧急停止状态";
            default:
                return "未知";
        }
    }
}

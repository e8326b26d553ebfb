/*
 * Static lookup tables that turn numeric ONU status codes into display labels. Every method
 * returns a fixed string from a switch and falls back to an "unknown" label for any code it does
 * not list.
 */
package com.dalrevex.sdk;

public class OnuDict {

    /**
     * 获取连接状态
     * NONE 0
     * LOS 1
     * LOF 2
     * SF 3
     * SD 4
     */
    public static String getConnectType(int status) {
        // Uses the same code-to-label mapping as getAlarmInfo. For example, 3 gives "SF" in both.
        switch (status) {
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
                // Negative or out-of-range codes end up here rather than throwing.
                return "未知";
        }
    }

    /**
     * 获取告警信息
     * NONE 0
     * LOS 1
     * LOF 2
     * SF 3
     * SD 4
     */
    public static String getAlarmInfo(int status) {
        switch (status) {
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
     * 获取端口状态
     * 枚举值：
     * 1：初始化状态
     * 2：待命状态
     * 3：序列码状态
     * 4：测距状态
     * 5：操作状态
     * 6：popup-status
     * 7：紧急停止状态
     */
    public static String getPonStatus(int status) {
        // There is no case 0 here, so getPonStatus(0) returns the unknown label while
        // getConnectType(0) returns "NONE". Valid codes run from 1 to 7.
        switch (status) {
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

    /**
     * LOID状态
     * 1	      认证成功
     * 2	     LOID 不存在
     * 3	    LOID存在，但是 password错误
     * 4	    LOID冲突，即已有该 LOID的 ONU认证成功
     * 0	    初始状态
     */
    public static String getLoIdStatus(int status) {
        // Codes 0 to 4 are valid; for example, 5 falls to the default.
        switch (status) {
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
     * ITMSCONNECTTYPE
     * 0    未收到远程连接请求
     * 1    ITMS 发起的远程连接过程中断
     * 2    ITMS 发起的远程连接过程成功
     */
    public static String getITMSCONNECTTYPE(int status) {
        // Codes 0 to 2 are valid; anything else gives the unknown label.
        switch (status) {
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
     *SERVICECONFIGTYPE
     * 0    正在接受 ITMS发起的远程业务配置
     * 1    业务配置成功
     * 2    业务配置失败
     * 3    未收到远程业务配置
     */
    public static String getSERVICECONFIGTYPE(int status) {
        // Codes 0 to 3 are valid; anything else gives the unknown label.
        switch (status) {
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
     *INFOREPORT
     * 0    未上报（家庭网关正在启动）
     * 1    未上报（无 ACS配置参数）
     * 2    未上报（无管理通道 DNS信息）
     * 3    未上报（ ACS域名解析失败）
     * 4    未上报（无远程管理 WAN连接）
     * 5    未上报（远程管理 WAN连接未生效）
     * 6    上报过程中断
     * 7    上报无回应
     * 8    上报成功
     */
    public static String getINFOREPORT(int status) {
        // Codes 0 to 8 are valid; 6 through 8 cover reporting outcomes, while 0 through 5 give a
        // not-reported label with a cause.
        switch (status) {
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

}

package com.dalrevex.sdk_fho5000.pojo.onutest;

/**
 * The ONU's LOID registration: LOID and password, serial number and its password, MAC.
 */
public class LoIdInfo {
    private String loId;
    private String password;
    private String onuSn;
    private String snPwd;
    private String mac;

    public String getLoId() {
        return loId;
    }

    public String getPassword() {
        return password;
    }

    public String getOnuSn() {
        return onuSn;
    }

    public String getSnPwd() {
        return snPwd;
    }

    public String getMac() {
        return mac;
    }
}

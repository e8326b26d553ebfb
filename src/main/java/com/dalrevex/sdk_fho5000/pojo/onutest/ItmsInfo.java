package com.dalrevex.sdk_fho5000.pojo.onutest;

/**
 * The ONU's ITMS (TR-069) settings: the ACS address and account, and the connection-request
 * account.
 */
public class ItmsInfo {
    private String acsURL;
    private String acsUser;
    private String acsPwd;
    private String connReqUser;
    private String connReqPwd;

    public String getAcsURL() {
        return acsURL;
    }

    public String getAcsUser() {
        return acsUser;
    }

    public String getAcsPwd() {
        return acsPwd;
    }

    public String getConnReqUser() {
        return connReqUser;
    }

    public String getConnReqPwd() {
        return connReqPwd;
    }
}

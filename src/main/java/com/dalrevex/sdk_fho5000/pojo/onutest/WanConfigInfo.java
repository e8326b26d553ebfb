/*
 * Holds the settings of one WAN connection for the ONU test screens: connection name, route and IP
 * modes, NAT and VLAN tagging, static addresses, PPPoE credentials and four LAN-port bindings. It
 * has only private fields and getters, and no constructor or setter assigns them, so a new
 * instance reports null for each string and false for each flag.
 */
package com.dalrevex.sdk_fho5000.pojo.onutest;

/**
 * One WAN connection of the ONU: its name, route and IP modes, service type, NAT and VLAN,
 * addresses, PPPoE account and the LAN ports bound to it.
 */
public class WanConfigInfo {
    private String wanIfName;
    private String routeModel;
    private String ipMode;
    private String serviceType;
    private boolean nat;
    private boolean vlanEnable;
    /**
     * The VLAN ID and 802.1p priority stay strings, so no numeric range is checked here; an empty
     * or non-numeric value passes through as it is.
     */
    private String vlanId;
    private String vlan8021p;
    private String ipver;
    private String ipaddress;
    private String mask;
    private String gate;
    private String dns;
    private String backDns;
    /**
     * The PPPoE account: user name, password and server name.
     */
    private String userName;
    private String password;
    private String serverName;
    /**
     * One flag per LAN port, 1 to 4. The flags are independent, so any mix, including none, can be
     * read back.
     */
    private boolean bindPort1;
    private boolean bindPort2;
    private boolean bindPort3;
    private boolean bindPort4;

    public String getWanIfName() {
        return wanIfName;
    }

    public String getRouteModel() {
        return routeModel;
    }

    public String getIpMode() {
        return ipMode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public boolean isNat() {
        return nat;
    }

    public boolean isVlanEnable() {
        return vlanEnable;
    }

    public String getVlanId() {
        return vlanId;
    }

    public String getVlan8021p() {
        return vlan8021p;
    }

    public String getIpver() {
        return ipver;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getMask() {
        return mask;
    }

    public String getGate() {
        return gate;
    }

    public String getDns() {
        return dns;
    }

    public String getBackDns() {
        return backDns;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getServerName() {
        return serverName;
    }

    public boolean isBindPort1() {
        return bindPort1;
    }

    public boolean isBindPort2() {
        return bindPort2;
    }

    public boolean isBindPort3() {
        return bindPort3;
    }

    public boolean isBindPort4() {
        return bindPort4;
    }
}

/*
 * Carries three strings, meID, ipAddress and vpnName. Fields start null, and the setters store
 * values as given with no format check on the address.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserAccessVpnReq {
    private String meID;

    private String ipAddress;

    private String vpnName;

    public String getMeID() {
        return meID;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getVpnName() {
        return vpnName;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setVpnName(String vpnName) {
        this.vpnName = vpnName;
    }
}

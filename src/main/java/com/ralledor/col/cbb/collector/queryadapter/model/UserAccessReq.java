/*
 * Carries three strings, meID, userIP and vnpName, each set through its own setter. Any field not
 * set stays null, and none is checked or trimmed.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserAccessReq {
    private String meID;

    private String userIP;

    private String vnpName;

    public String getMeID() {
        return meID;
    }

    public String getUserIP() {
        return userIP;
    }

    public String getVnpName() {
        return vnpName;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public void setVnpName(String vnpName) {
        this.vnpName = vnpName;
    }
}

/*
 * Request holder pairing a meID with a userMac string; both are stored and returned unchanged, and
 * stay null until set.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltInfoByMacReq {
    private String meID;
    private String userMac;

    public String getMeID() {
        return meID;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }
}

/*
 * Request holder pairing a meID with a vlanId; both are plain strings, stored and returned
 * unchanged, and null until set.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltInfoReq {
    private String meID;
    private String vlanId;

    public String getMeID() {
        return meID;
    }

    public String getVlanId() {
        return vlanId;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }
}

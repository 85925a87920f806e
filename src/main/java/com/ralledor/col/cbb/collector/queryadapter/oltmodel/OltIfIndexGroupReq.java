/*
 * Mutable request holder pairing a meID with an ifIndex; both are plain strings, stored and
 * returned unchanged, with no checks or defaults.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltIfIndexGroupReq {
    private String meID;
    private String ifIndex;

    public String getMeID() {
        return meID;
    }

    public String getIfIndex() {
        return ifIndex;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setIfIndex(String ifIndex) {
        this.ifIndex = ifIndex;
    }
}

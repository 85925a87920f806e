/*
 * Request holder pairing a meID with a userFlowID string; both are stored and returned as given
 * and stay null until set.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltVlanReq {
    private String meID;
    private String userFlowID;

    public String getMeID() {
        return meID;
    }

    public String getUserFlowID() {
        return userFlowID;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserFlowID(String userFlowID) {
        this.userFlowID = userFlowID;
    }
}

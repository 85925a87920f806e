/*
 * Carries the two inputs meID and macAddress as strings. Both fields stay null until their setters
 * are called, and no value is checked or normalised.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class MacFwdTableLSWReq {
    private String meID;

    private String macAddress;

    public String getMeID() {
        return meID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}

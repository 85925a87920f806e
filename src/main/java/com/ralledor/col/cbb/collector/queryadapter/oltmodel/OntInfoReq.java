/*
 * Request holder carrying a meID, a macAddress and an int xponMode; the setters store values
 * unchanged.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OntInfoReq {
    private String meID;
    private String macAddress;
    /**
     * A primitive int, so it reads 0, not null, when setXponMode is never called.
     */
    private int xponMode;

    public String getMeID() {
        return meID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getXponMode() {
        return xponMode;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setXponMode(int xponMode) {
        this.xponMode = xponMode;
    }
}

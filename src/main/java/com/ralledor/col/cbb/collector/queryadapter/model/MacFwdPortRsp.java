/*
 * Holds three string values, meID, macAddress and fwdPortIdx, each with a plain getter and setter,
 * in addition to whatever ErrCodeBo carries.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class MacFwdPortRsp extends ErrCodeBo{
    private String meID;

    private String macAddress;

    /**
     * fwdPortIdx is kept as text, and nothing here parses or checks it.
     */
    private String fwdPortIdx;

    public String getMeID() {
        return meID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getFwdPortIdx() {
        return fwdPortIdx;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setFwdPortIdx(String fwdPortIdx) {
        this.fwdPortIdx = fwdPortIdx;
    }
}

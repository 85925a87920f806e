/*
 * Repeats meID and macAddress from MacFwdTableLSWReq and adds fwdPort and vlanId. All four are
 * plain strings with getters and setters, held alongside the ErrCodeBo fields it extends.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class MacFwdTableLSWRsp extends ErrCodeBo{

    private String meID;

    private String macAddress;

    private String fwdPort;

    /**
     * vlanId is text, so a numeric VLAN such as 100 is stored as "100".
     */
    private String vlanId;

    public String getMeID() {
        return meID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getFwdPort() {
        return fwdPort;
    }

    public String getVlanId() {
        return vlanId;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setFwdPort(String fwdPort) {
        this.fwdPort = fwdPort;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }

}

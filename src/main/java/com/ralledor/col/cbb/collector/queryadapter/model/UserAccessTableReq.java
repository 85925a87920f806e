/*
 * Carries meID and portName as strings, the same two fields UserAccessTableRsp also holds. Unset
 * values stay null.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserAccessTableReq {
    private String meID;

    private String portName;

    public String getMeID() {
        return meID;
    }

    public String getPortName() {
        return portName;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }
}

/*
 * Request holder pairing a meID with a vlanID string; the capital D differs from vlanId in
 * OltInfoReq.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltVlanIfIndexReq {
    private String meID;
    private String vlanID;

    public String getMeID() {
        return meID;
    }

    public String getVlanID() {
        return vlanID;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVlanID(String vlanID) {
        this.vlanID = vlanID;
    }
}

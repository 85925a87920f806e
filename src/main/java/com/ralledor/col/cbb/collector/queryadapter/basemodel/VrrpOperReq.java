/*
 * Identifies one VRRP group on a network element by virtual router ID and interface index; all
 * three values are held as strings without validation.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class VrrpOperReq {
	
    private String meID;
    private String vrrpOperVrId;
    private String vrrpIfIndex;

    public String getMeID() {
        return meID;
    }

    public String getVrrpOperVrId() {
        return vrrpOperVrId;
    }

    public String getVrrpIfIndex() {
        return vrrpIfIndex;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVrrpOperVrId(String vrrpOperVrId) {
        this.vrrpOperVrId = vrrpOperVrId;
    }

    public void setVrrpIfIndex(String vrrpIfIndex) {
        this.vrrpIfIndex = vrrpIfIndex;
    }

}

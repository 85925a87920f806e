/*
 * Entry holding userMac, ontId, portNo, meID and vlanId as plain strings; each setter stores its
 * argument exactly as given.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltInfoByMacBean {
    private String userMac;
    private String ontId;
    private String portNo;
    private String meID;
    private String vlanId;

    public String getUserMac() {
        return userMac;
    }

    public String getOntId() {
        return ontId;
    }

    public String getPortNo() {
        return portNo;
    }

    public String getMeID() {
        return meID;
    }

    public String getVlanId() {
        return vlanId;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    /**
     * Unlike OltInfoBean.setOntId, a "-" here is stored literally rather than turned into null, so
     * code reading both types must handle the dash itself.
     */
    public void setOntId(String ontId) {
        this.ontId = ontId;
    }

    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }
}

/*
 * Plain string holder for one entry made of vlanId, meID, userMac, ontId, frameNo, type, slotNo,
 * portNo and srvPIndex. Only ontId and srvPIndex are normalised when set; every other setter
 * stores its argument exactly as given.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

public class OltInfoBean {
    private String vlanId;
    private String meID;
    private String userMac;
    private String ontId;
    private String frameNo;
    private String type;
    private String slotNo;
    private String portNo;
    private String srvPIndex;

    /**
     * A lone "-" is read as no value: setOntId("-") leaves getOntId() returning null, while
     * setOntId("7") stores "7"; null and empty strings pass through unchanged.
     */
    public void setOntId(String ontId) {
        if ("-".equals(ontId)) {
            this.ontId = null;
            // The early return keeps the dash itself from ever being stored.
            return;
        }
        this.ontId = ontId;
    }

    /**
     * Same dash-to-null rule as setOntId, so code reading srvPIndex tests for null rather than for
     * "-".
     */
    public void setSrvPIndex(String srvPIndex) {
        if ("-".equals(srvPIndex)) {
            this.srvPIndex = null;
            return;
        }
        this.srvPIndex = srvPIndex;
    }

    public String getVlanId() {
        return vlanId;
    }

    public String getMeID() {
        return meID;
    }

    public String getUserMac() {
        return userMac;
    }

    public String getOntId() {
        return ontId;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public String getType() {
        return type;
    }

    public String getSlotNo() {
        return slotNo;
    }

    public String getPortNo() {
        return portNo;
    }

    public String getSrvPIndex() {
        return srvPIndex;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSlotNo(String slotNo) {
        this.slotNo = slotNo;
    }

    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }
}

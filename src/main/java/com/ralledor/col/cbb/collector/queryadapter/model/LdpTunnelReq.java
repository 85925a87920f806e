/*
 * Request for LDP tunnel data toward a destination address and mask on one device.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class LdpTunnelReq {
    private String meID;
    /**
     * The mask is kept as text, and its format is not checked.
     */
    private String mask;
    private String destAddress;

    public String getMeID() {
        return meID;
    }

    public String getMask() {
        return mask;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }
}

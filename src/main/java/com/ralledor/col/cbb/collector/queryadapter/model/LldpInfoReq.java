/*
 * Request for the LLDP link data of a device, given by meId and a local MAC address.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class LldpInfoReq {

    private String meId;
    private String locMacAddress;

    /**
     * Prints both fields directly, and an unset field appears as null, for example LldpInfoReq
     * [meId=null, locMacAddress=null].
     */
    @Override
    public String toString() {
        return "LldpInfoReq [meId=" + meId + ", locMacAddress=" + locMacAddress + "]";
    }

    public String getMeId() {
        return meId;
    }

    public String getLocMacAddress() {
        return locMacAddress;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setLocMacAddress(String locMacAddress) {
        this.locMacAddress = locMacAddress;
    }
}

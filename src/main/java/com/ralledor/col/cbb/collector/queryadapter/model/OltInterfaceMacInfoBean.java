/*
 * Holds one row of eight string fields, meId through type, each with a getter and setter.
 * OltInterfaceMacInfoRsp carries a list of these rows, and toString gives a one-line text form.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class OltInterfaceMacInfoBean {

    private String meId;
    private String interfaceName;
    private String macAddress;
    private String vlanId;
    private String ontId;
    private String srvP;
    private String fsp;
    /**
     * type is set and read like the other fields but does not appear in toString output.
     */
    private String type;

    @Override
    public String toString() {

        // Concatenates meId, interfaceName, macAddress, vlanId, ontId, srvP and fsp in that order,
        // and null prints as "null". For example, meId "m1" with all else unset gives
        // "OltInterfaceMacInfoBean [meId=m1, interfaceName=null, ..., fsp=null]".
        return "OltInterfaceMacInfoBean [meId=" + meId + ", interfaceName=" + interfaceName + ", macAddress="
                + macAddress + ", vlanId=" + vlanId + ", ontId=" + ontId + ", srvP=" + srvP + ", fsp=" + fsp
                + "]";
    }

    public String getMeId() {
        return meId;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getVlanId() {
        return vlanId;
    }

    public String getOntId() {
        return ontId;
    }

    public String getSrvP() {
        return srvP;
    }

    public String getFsp() {
        return fsp;
    }

    public String getType() {
        return type;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }

    public void setOntId(String ontId) {
        this.ontId = ontId;
    }

    public void setSrvP(String srvP) {
        this.srvP = srvP;
    }

    public void setFsp(String fsp) {
        this.fsp = fsp;
    }

    public void setType(String type) {
        this.type = type;
    }

}

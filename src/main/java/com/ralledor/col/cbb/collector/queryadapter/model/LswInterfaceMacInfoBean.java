/*
 * One entry of an Lsw interface MAC lookup, holding the device id, MAC address, interface name and
 * VLAN id, listed in LswInterfaceMacInfoRsp.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class LswInterfaceMacInfoBean {

    private String meId;
    private String macAddress;
    private String interfaceName;
    private String vlanId;

    /**
     * Reads the values through the getters and prints unset ones as null, for example
     * LswInterfaceMacInfoBean(meId=null, macAddress=null, interfaceName=null, vlanId=null).
     */
    @Override
    public String toString() {
        return "LswInterfaceMacInfoBean(meId=" + this.getMeId()
                + ", macAddress=" + this.getMacAddress() + ", interfaceName="
                + this.getInterfaceName() + ", vlanId=" + this.getVlanId() + ")";
    }

    public String getMeId() {
        return meId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getVlanId() {
        return vlanId;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * The VLAN id is kept as a string with no range check.
     */
    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }
}

/*
 * Request for the MAC entries on one interface of a device, given by meId and the interface name.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class LswInterfaceMacInfoReq {

    private String meId;
    private String interfaceName; // 接口名

    /**
     * Shows both fields, printing null when one is unset, so a request can be logged before it is
     * fully filled.
     */
    @Override
    public String toString() {
        return "LswInterfaceMacInfoReq(meId=" + this.getMeId()
                + ", interfaceName=" + this.getInterfaceName() + ")";
    }

    public String getMeId() {
        return meId;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}

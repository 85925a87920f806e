/*
 * Request that names a device and one of its interfaces for the BRAS interface user query. Both
 * fields are plain strings with no validation.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class BrasInfUserInfoReq {
    private String meID;
    private String interfaceName;

    public String getMeID() {
        return meID;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}

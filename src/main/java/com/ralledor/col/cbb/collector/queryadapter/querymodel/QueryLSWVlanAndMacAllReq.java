/*
 * Request bean for the all-entries VLAN and MAC query, with plain getters and setters and no
 * validation of its own; QueryLSWVlanAndMacAll checks the fields.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/**
 * request body
 */
public class QueryLSWVlanAndMacAllReq {
    private String meId;
    private String interfaceType;
    /**
     * Blank or exactly "LSW" routes the query to the LSW_TELNET queue manager; any other value
     * routes it to BRAS_TELNET.
     */
    private String roleName;
    /**
     * Must be non-null and free of control characters, like interfaceType, or the query returns
     * INVALID_INPUT_PARAM.
     */
    private String interfaceNumber;

    @Override
    public String toString() {
        return "QueryLSWVlanAndMacAllReq [meId=" + meId + ", roleName=" + roleName + ", interfaceType=" + interfaceType + "][interfaceNumber=" + interfaceNumber +
                "]]";
    }

    public String getMeId() {
        return meId;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getInterfaceNumber() {
        return interfaceNumber;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setInterfaceNumber(String interfaceNumber) {
        this.interfaceNumber = interfaceNumber;
    }

}

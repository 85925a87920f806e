/*
 * Carries the inputs of queryVlanInfoOfPort. All three fields must be non-null, or the query
 * returns INVALID_INPUT_PARAM.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

public class QueryVlanInfoOfPortReq {
    /**
     * Sent unchanged as the "interfaceType" query parameter, just as interfaceNumber is sent as
     * "interfaceNumber".
     */
    private String interfaceType;
    /**
     * Also passed to the LSW_TELNET queue manager before the query, and sent as the "meid"
     * parameter.
     */
    private String meId;
    private String interfaceNumber;

    @Override
    public String toString() {
        return "QueryVlanInfoOfPortReq(interfaceType=" + this.getInterfaceType() + ", meId=" + this.getMeId()
                + ", interfaceNumber=" + this.getInterfaceNumber() + ")";
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public String getMeId() {
        return meId;
    }

    public String getInterfaceNumber() {
        return interfaceNumber;
    }

    /**
     * @param interfaceType The interfaceType to set.
     */
    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    /**
     * @param meId The meId to set.
     */
    public void setMeId(String meId) {
        this.meId = meId;
    }

    /**
     * @param interfaceNumber The interfaceNumber to set.
     */
    public void setInterfaceNumber(String interfaceNumber) {
        this.interfaceNumber = interfaceNumber;
    }
}

package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/**
 * One VRRP id paired with the state at the same position in the device output. Both are kept as
 * the trimmed strings that were parsed.
 */
public class QuerySubInterfaceOfRPFRspBean {


    private String vrrpId;

    private String state;

    @Override
    public String toString() {
        return "QuerySubInterfacesOfRPFRspBean [vrrpId=" + vrrpId + ", state=" + state + "]";
    }

    /**
     * @return Returns the vrrpId.
     */
    public String getVrrpId() {
        return vrrpId;
    }


    /**
     * @return Returns the state.
     */
    public String getState() {
        return state;
    }


    /**
     * @param vrrpId The vrrpId to set.
     */
    public void setVrrpId(String vrrpId) {
        this.vrrpId = vrrpId;
    }


    /**
     * @param state The state to set.
     */
    public void setState(String state) {
        this.state = state;
    }

}

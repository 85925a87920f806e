/*
 * Response extending ErrCodeBo that echoes the meID and userFlowID of a request and adds a single
 * vlan string.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class OltVlanRsp extends ErrCodeBo {
    private String meID;
    private String userFlowID;
    /**
     * Kept as a String and stored unchanged, so parsing any number in it is left to the reader.
     */
    private String vlan;

    public String getMeID() {
        return meID;
    }

    public String getUserFlowID() {
        return userFlowID;
    }

    public String getVlan() {
        return vlan;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserFlowID(String userFlowID) {
        this.userFlowID = userFlowID;
    }

    public void setVlan(String vlan) {
        this.vlan = vlan;
    }
}

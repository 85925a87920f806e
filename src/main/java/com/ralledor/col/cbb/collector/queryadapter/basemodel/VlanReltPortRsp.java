/*
 * Extends ErrCodeBo with the element and VLAN IDs and a list of port names held as plain strings.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class VlanReltPortRsp extends ErrCodeBo{

    private String meID;
    private String vlanId;
    private List<String> vlanReltPort;
    
    public String getMeID() {
        return meID;
    }

    public String getVlanId() {
        return vlanId;
    }
    
    /**
     * Returns the stored list itself; a null list means it was never set, which differs from an
     * empty list.
     */
    public List<String> getVlanReltPort() {
        return vlanReltPort;
    }
    
    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }

    public void setVlanReltPort(List<String> vlanReltPort) {
        this.vlanReltPort = vlanReltPort;
    }
}

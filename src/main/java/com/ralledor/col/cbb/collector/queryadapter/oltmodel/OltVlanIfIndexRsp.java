/*
 * Response extending ErrCodeBo that echoes meID and vlanID and returns a list of strings.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class OltVlanIfIndexRsp extends ErrCodeBo {
    private String meID;
    private String vlanID;
    /**
     * ifIndex holds a list of strings, not one value; getIfIndex returns the same list object
     * passed to setIfIndex, or null if none was set.
     */
    private List<String> ifIndex;

    public String getMeID() {
        return meID;
    }

    public String getVlanID() {
        return vlanID;
    }

    public List<String> getIfIndex() {
        return ifIndex;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVlanID(String vlanID) {
        this.vlanID = vlanID;
    }

    public void setIfIndex(List<String> ifIndex) {
        this.ifIndex = ifIndex;
    }
}

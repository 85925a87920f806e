/*
 * Response holder that echoes a meID and an ifIndex and adds idxList, a list of strings; it
 * extends ErrCodeBo, so it also carries that class's members.
 */
package com.ralledor.col.cbb.collector.queryadapter.oltmodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class OltIfIndexGroupRsp extends ErrCodeBo {
    private String meID;
    private String ifIndex;
    /**
     * Held by reference: getIdxList returns the same list object that was passed to setIdxList,
     * and it stays null until set.
     */
    private List<String> idxList;

    public String getMeID() {
        return meID;
    }

    public String getIfIndex() {
        return ifIndex;
    }

    public List<String> getIdxList() {
        return idxList;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setIfIndex(String ifIndex) {
        this.ifIndex = ifIndex;
    }

    public void setIdxList(List<String> idxList) {
        this.idxList = idxList;
    }
}

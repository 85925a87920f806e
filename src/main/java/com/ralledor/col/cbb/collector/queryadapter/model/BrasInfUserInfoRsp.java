/*
 * Response to the interface user query. It carries meID and interfaceName fields that match
 * BrasInfUserInfoReq and a list of BrasInfUserInfoBean entries, with error codes from ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class BrasInfUserInfoRsp extends ErrCodeBo {
    private String meID;
    private String interfaceName;
    private List<BrasInfUserInfoBean> brasInfUserInfo;

    public String getMeID() {
        return meID;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Returns the held list itself, or null if it was never set, so callers should check for null
     * before iterating.
     */
    public List<BrasInfUserInfoBean> getBrasInfUserInfo() {
        return brasInfUserInfo;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setBrasInfUserInfo(List<BrasInfUserInfoBean> brasInfUserInfo) {
        this.brasInfUserInfo = brasInfUserInfo;
    }
}

/*
 * Extends ErrCodeBo with an meId string and a list of VplsInfoBean rows. The accessors are getMeId
 * and setMeId, not the meID form.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class MacFwdTableVplsRsp extends ErrCodeBo {

    private String meId;
    private List<VplsInfoBean> vplsInfo;

    public String getMeId() {
        return meId;
    }

    public List<VplsInfoBean> getVplsInfo() {
        return vplsInfo;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and a null list stays null.
     */
    public void setVplsInfo(List<VplsInfoBean> vplsInfo) {
        this.vplsInfo = vplsInfo;
    }

}

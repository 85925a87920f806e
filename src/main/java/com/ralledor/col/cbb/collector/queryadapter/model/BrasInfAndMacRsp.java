/*
 * Response for the user interface-and-MAC lookup. It carries the same meID and userName fields as
 * BrasInfAndMacReq and holds BrasInfAndMacBean rows, plus errCode and connectErrCode from
 * ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class BrasInfAndMacRsp extends ErrCodeBo {
    private String meID;
    private String userName;
    private List<BrasInfAndMacBean> brasInfAndMacInfo;

    public String getMeID() {
        return meID;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the list by reference, so a caller's changes show up in this response. The list is
     * null until it is set.
     */
    public List<BrasInfAndMacBean> getBrasInfAndMacInfo() {
        return brasInfAndMacInfo;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBrasInfAndMacInfo(List<BrasInfAndMacBean> brasInfAndMacInfo) {
        this.brasInfAndMacInfo = brasInfAndMacInfo;
    }
}

/*
 * Extends ErrCodeBo with meID, portName and a list of UserAccessTableBean rows, each with a plain
 * getter and setter.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

//用户接入表
public class UserAccessTableRsp extends ErrCodeBo {


    private String meID;
    //用户接入端口
    private String portName;

    /**
     * The setter stores the given list reference, so null or an empty list passes through
     * unchanged to getUserAccessTableList.
     */
    private List<UserAccessTableBean> userAccessTableList;

    public String getMeID() {
        return meID;
    }

    public String getPortName() {
        return portName;
    }

    public List<UserAccessTableBean> getUserAccessTableList() {
        return userAccessTableList;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setUserAccessTableList(List<UserAccessTableBean> userAccessTableList) {
        this.userAccessTableList = userAccessTableList;
    }
}

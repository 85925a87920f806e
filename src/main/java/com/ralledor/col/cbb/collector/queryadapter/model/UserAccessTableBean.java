/*
 * One access row of four strings, meID, portName, userMac and vlanId. UserAccessTableRsp holds a
 * list of these rows.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

//用户接入表
public class UserAccessTableBean {


    /**
     * Each row keeps its own meID, and nothing compares it with the meID of the enclosing
     * response.
     */
    private String meID;
    //用户接入端口
    private String portName;
    //用户接入的MAC地址
    private String userMac;
    //用户Vlan
    private String vlanId;

    public String getMeID() {
        return meID;
    }

    public String getPortName() {
        return portName;
    }

    public String getUserMac() {
        return userMac;
    }

    public String getVlanId() {
        return vlanId;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public void setVlanId(String vlanId) {
        this.vlanId = vlanId;
    }

}

/*
 * Extends ErrCodeBo with seven string fields: meID and userIP, then the access MAC, outer and
 * inner VLAN IDs, port name and port index described by the field comments. Each has a plain
 * getter and setter, and no field is derived from another.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserAccessRsp extends ErrCodeBo {


    private String meID;

    /**
     * userIP has the same name as in UserAccessReq but is a separate value; nothing here copies it
     * from a request.
     */
    private String userIP;
    //用户接入的MAC地址
    private String accessMac;
    //用户接入的外层VLAN ID
    private String externVlanID;
    //用户接入的内层VLAN ID
    private String innerVlanID;
    //用户接入端口名称
    private String accessPortName;
    //用户接入端口索引
    private String index;

    public String getMeID() {
        return meID;
    }

    public String getUserIP() {
        return userIP;
    }

    public String getAccessMac() {
        return accessMac;
    }

    public String getExternVlanID() {
        return externVlanID;
    }

    public String getInnerVlanID() {
        return innerVlanID;
    }

    public String getAccessPortName() {
        return accessPortName;
    }

    public String getIndex() {
        return index;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public void setAccessMac(String accessMac) {
        this.accessMac = accessMac;
    }

    public void setExternVlanID(String externVlanID) {
        this.externVlanID = externVlanID;
    }

    public void setInnerVlanID(String innerVlanID) {
        this.innerVlanID = innerVlanID;
    }

    public void setAccessPortName(String accessPortName) {
        this.accessPortName = accessPortName;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}

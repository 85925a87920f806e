/*
 * Extends ErrCodeBo with meID, userInterface, userMac and ipAddress as strings. ipAddress shares
 * its name with the field in UserAccessVpnReq, while userInterface and userMac appear only here.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserAccessVpnRsp extends ErrCodeBo {


    private String meID;

    /**
     * Kept as free text, with no interface name format enforced.
     */
    private String userInterface;

    private String userMac;

    private String ipAddress;

    public String getMeID() {
        return meID;
    }

    public String getUserInterface() {
        return userInterface;
    }

    public String getUserMac() {
        return userMac;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserInterface(String userInterface) {
        this.userInterface = userInterface;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }


}

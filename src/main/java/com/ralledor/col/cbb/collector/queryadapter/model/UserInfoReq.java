/*
 * Carries meID and userMac as strings. The setters store values as given, so MAC spelling and case
 * are whatever the caller passes.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserInfoReq {
    private String meID;

    private String userMac;

    public String getMeID() {
        return meID;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }
}

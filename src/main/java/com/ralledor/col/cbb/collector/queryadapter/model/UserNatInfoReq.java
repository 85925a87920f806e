/*
 * Carries meID and userName as strings with plain getters and setters. Unset fields stay null.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserNatInfoReq {
    private String meID;

    private String userName;

    public String getMeID() {
        return meID;
    }

    public String getUserName() {
        return userName;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



}

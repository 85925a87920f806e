/*
 * Extends ErrCodeBo with meID and userName, the two fields of UserNatInfoReq, plus cpeIp and
 * publicIp.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserNatInfoRsp extends ErrCodeBo {

    private String meID;
    private String userName;
    /**
     * cpeIp and publicIp are plain strings with no address parsing, so any text, IPv4 or IPv6, is
     * stored as given.
     */
    private String cpeIp;
    private String publicIp;

    public String getMeID() {
        return meID;
    }

    public String getUserName() {
        return userName;
    }

    public String getCpeIp() {
        return cpeIp;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCpeIp(String cpeIp) {
        this.cpeIp = cpeIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }
}

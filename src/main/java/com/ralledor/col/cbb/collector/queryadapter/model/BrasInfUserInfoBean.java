/*
 * One user entry found on a BRAS interface, listed in BrasInfUserInfoRsp. Five setters map the
 * placeholder "-" to null, so a missing interface, access type, IP, MAC or VLAN reads as null.
 * meID and userName are stored as given.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class BrasInfUserInfoBean {
    /**
     * Private here, unlike the public constant in BrasInfAndMacBean, so other classes cannot refer
     * to this placeholder.
     */
    private static final String HORIZONTAL = "-";
    private String meID;
    private String interfaceName;
    private String accessType;
    private String userName;
    private String userIP;
    private String userMac;
    private String vlan;

    /**
     * Example: "-" stores null and "GE0/1" is kept. A null argument also stores null, because
     * equals is called on the constant.
     */
    public void setInterfaceName(String interfaceName) {
        this.interfaceName = HORIZONTAL.equals(interfaceName) ? null : interfaceName;
    }

    public void setAccessType(String accessType) {
        this.accessType = HORIZONTAL.equals(accessType) ? null : accessType;
    }

    public void setUserIP(String userIP) {
        this.userIP = HORIZONTAL.equals(userIP) ? null : userIP;
    }

    public void setUserMac(String userMac) {
        this.userMac = HORIZONTAL.equals(userMac) ? null : userMac;
    }

    public void setVlan(String vlan) {
        this.vlan = HORIZONTAL.equals(vlan) ? null : vlan;
    }
    
    public String getMeID() {
        return meID;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIP() {
        return userIP;
    }

    public String getUserMac() {
        return userMac;
    }

    public String getVlan() {
        return vlan;
    }

    /**
     * No placeholder check here, so a device id of "-" is kept.
     */
    public void setMeID(String meID) {
        this.meID = meID;
    }

    /**
     * No placeholder check here either, so a user name of "-" is kept as is.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}

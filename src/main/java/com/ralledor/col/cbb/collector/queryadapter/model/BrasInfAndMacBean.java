/*
 * One row of a BRAS user lookup that pairs a user with an interface and a MAC, listed in
 * BrasInfAndMacRsp. The MAC and interface setters turn a lone "-" into null, so that placeholder
 * reads as absent.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class BrasInfAndMacBean {
    private String userName;
    private String userMac;
    private String interfaceName;
    public static final String HORIZONTAL = "-";

    /**
     * Example: setUserMac("-") stores null, while "aa-bb" is kept. The constant comes first in
     * equals, so a null argument is stored as null without error.
     */
    public void setUserMac(String userMac) {
        this.userMac = HORIZONTAL.equals(userMac) ? null : userMac;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = HORIZONTAL.equals(interfaceName) ? null : interfaceName;
    }
    
    public String getUserName() {
        return userName;
    }

    public String getUserMac() {
        return userMac;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Unlike the MAC and the interface, the user name is stored as given, so "-" stays "-".
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}

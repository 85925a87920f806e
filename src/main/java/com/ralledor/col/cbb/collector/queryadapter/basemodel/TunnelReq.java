/*
 * Request holding an element ID and a tunnel ID as strings, with no parsing or checks.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class TunnelReq {

    private String meID;

    private String tunnelID;

    public String getMeID() {
        return meID;
    }

    public String getTunnelID() {
        return tunnelID;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setTunnelID(String tunnelID) {
        this.tunnelID = tunnelID;
    }

}

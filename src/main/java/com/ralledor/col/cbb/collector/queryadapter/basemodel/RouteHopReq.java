/*
 * Request for the routes from one network element to a destination IP.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class RouteHopReq {

    private String  meID;       //网元ID

    private String  destIP;     //目标IP

    public String getMeID() {
        return meID;
    }

    public String getDestIP() {
        return destIP;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setDestIP(String destIP) {
        this.destIP = destIP;
    }

    @Override
    public String toString() {
        return "RouteHopReq(meID=" + this.getMeID() + ", destIP=" + this.getDestIP() + ")";
    }
}

/*
 * One route entry made of strings for next hop, interface, tunnel ID, state and flags; RouteRsp
 * holds a list of these entries.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class RouteBean {
    private String nextHop;
    private String interFace;
    private String tunnelID;
    /**
     * State and flags are plain strings that are not parsed here, so their encoding is whatever
     * the code that fills them supplies.
     */
    private String state;
    private String flags;

    public String getNextHop() {
        return nextHop;
    }

    public String getInterFace() {
        return interFace;
    }

    public String getTunnelID() {
        return tunnelID;
    }

    public String getState() {
        return state;
    }

    public String getFlags() {
        return flags;
    }

    public void setNextHop(String nextHop) {
        this.nextHop = nextHop;
    }

    public void setInterFace(String interFace) {
        this.interFace = interFace;
    }

    public void setTunnelID(String tunnelID) {
        this.tunnelID = tunnelID;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }
}

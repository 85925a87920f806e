/*
 * Names a network element, a VSI and a peer IP for a peer lookup; the three strings are stored as
 * given, unchecked, and stay null until set.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class PeerIpInfoReq {

    private String meID;
    private String vsiName;
    private String peerIp;
    public String getMeID() {
        return meID;
    }

    public String getVsiName() {
        return vsiName;
    }

    public String getPeerIp() {
        return peerIp;
    }
    
    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setVsiName(String vsiName) {
        this.vsiName = vsiName;
    }

    public void setPeerIp(String peerIp) {
        this.peerIp = peerIp;
    }

}

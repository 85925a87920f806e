/*
 * Request for the per-hop IPs of a TE tunnel, keyed by element, tunnel name, LSR ID and PW peer
 * IP; all four strings are kept exactly as given.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class TEsEachHopIpReq {

    private String meID;
    
    private String tunnelName;
    
    private String lsrID;
    
    private String pwPeerIP;
    
    public String getMeID() {
        return meID;
    }

    public String getTunnelName() {
        return tunnelName;
    }
    
    public String getLsrID() {
        return lsrID;
    }
    
    public String getPwPeerIP() {
        return pwPeerIP;
    }
    
    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setTunnelName(String tunnelName) {
        this.tunnelName = tunnelName;
    }
    
    /**
     * The parameter is spelled LsrID, but it fills the lsrID field, and the bean property derived
     * from setLsrID is lsrID.
     */
    public void setLsrID(String LsrID) {
        this.lsrID = LsrID;
    }
    
    public void setPwPeerIP(String pwPeerIP) {
        this.pwPeerIP = pwPeerIP;
    }
}

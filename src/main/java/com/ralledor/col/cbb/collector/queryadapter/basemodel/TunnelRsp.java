/*
 * Extends ErrCodeBo with the element and tunnel IDs, the tunnel type and the tunnel's destination.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class TunnelRsp extends ErrCodeBo{
    private String meID;
    private String tunnelID;
    /**
     * Uses the TunnelType enum, not TnlType, and stays null until setType is called, so a response
     * may carry none of TE, LDP or UNKNOWN.
     */
    private TunnelType type;
    private String destination;

    public String getMeID() {
        return meID;
    }

    public String getTunnelID() {
        return tunnelID;
    }

    public TunnelType getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setTunnelID(String tunnelID) {
        this.tunnelID = tunnelID;
    }

    public void setType(TunnelType type) {
        this.type = type;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}

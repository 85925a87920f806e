/*
 * One LDP tunnel entry returned in LdpTunnelRsp, with the incoming and outgoing labels, upstream
 * peer, next hop and outgoing interface, all kept as strings.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class LdpTunnelBean {
    /**
     * Labels are strings, so a value is stored as received and is never parsed as a number here.
     */
    private String inLabel;
    private String outLabel;
    private String upStreamPeer;
    private String nextHop;
    private String outInterface;

    public String getInLabel() {
        return inLabel;
    }

    public String getOutLabel() {
        return outLabel;
    }

    public String getUpStreamPeer() {
        return upStreamPeer;
    }

    public String getNextHop() {
        return nextHop;
    }

    public String getOutInterface() {
        return outInterface;
    }

    /**
     * These setters do no placeholder mapping, unlike the BRAS beans, so a "-" value stays "-".
     */
    public void setInLabel(String inLabel) {
        this.inLabel = inLabel;
    }

    public void setOutLabel(String outLabel) {
        this.outLabel = outLabel;
    }

    public void setUpStreamPeer(String upStreamPeer) {
        this.upStreamPeer = upStreamPeer;
    }

    public void setNextHop(String nextHop) {
        this.nextHop = nextHop;
    }

    public void setOutInterface(String outInterface) {
        this.outInterface = outInterface;
    }
}

/*
 * Request holding an element ID and a tunnel interface name for a primary LSP lookup.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class PtnByLspIdReq {

    private String meid;

    private String tunnelInterface;

    @Override
    public String toString() {
        return "PtnByLspIdReq [meId=" + meid + ", tunnelInterface=" + tunnelInterface + "]";
    }

    public String getMeid() {
        return meid;
    }

    public String getTunnelInterface() {
        return tunnelInterface;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setTunnelInterface(String tunnelInterface) {
        this.tunnelInterface = tunnelInterface;
    }
}

/*
 * One row of four strings, port, peerIp, vcId and peVlan, collected in the vplsInfo list of
 * MacFwdTableVplsRsp. It has getters and setters but no toString, so printing it gives the default
 * Object form.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class VplsInfoBean {

    private String port;
    private String peerIp;
    private String vcId;
    private String peVlan;


    public String getPort() {
        return port;
    }

    public String getPeerIp() {
        return peerIp;
    }

    public String getVcId() {
        return vcId;
    }

    public String getPeVlan() {
        return peVlan;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPeerIp(String peerIp) {
        this.peerIp = peerIp;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public void setPeVlan(String peVlan) {
        this.peVlan = peVlan;
    }

}

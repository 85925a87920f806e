/*
 * Response to an LDP tunnel query. It carries the device, destination and mask fields of
 * LdpTunnelReq and a list of LdpTunnelBean entries, plus the ErrCodeBo error codes.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class LdpTunnelRsp extends ErrCodeBo {
    private String meID;
    private String destAddress;
    private String mask;
    private List<LdpTunnelBean> ldpTunnelInfo;

    public String getMeID() {
        return meID;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public String getMask() {
        return mask;
    }

    /**
     * Returns the stored list itself, or null if setLdpTunnelInfo was never called.
     */
    public List<LdpTunnelBean> getLdpTunnelInfo() {
        return ldpTunnelInfo;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setLdpTunnelInfo(List<LdpTunnelBean> ldpTunnelInfo) {
        this.ldpTunnelInfo = ldpTunnelInfo;
    }
}

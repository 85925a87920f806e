/*
 * Extends ErrCodeBo with a single boolean result.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class PeerIpInfoRsp  extends ErrCodeBo{
    /**
     * Defaults to false, so a response that was never filled in reads the same as an explicit
     * false.
     */
    private boolean peerIpInfo;
    public boolean isPeerIpInfo() {
		return peerIpInfo;
	}

	public void setPeerIpInfo(boolean peerIpInfo) {
		this.peerIpInfo = peerIpInfo;
	}

}

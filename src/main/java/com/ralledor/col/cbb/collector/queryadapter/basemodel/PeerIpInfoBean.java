/*
 * Wraps a single peer IP string, which is null until setPeerIp is called.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class PeerIpInfoBean {

    private String peerIp;  //对端ip

    public String getPeerIp() {
		return peerIp;
	}

	public void setPeerIp(String peerIp) {
		this.peerIp = peerIp;
	}

}

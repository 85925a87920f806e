/*
 * NAT lookup result: the global and destination address and port from the request echoed back,
 * plus the inside address and port, with the error code inherited from ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class NatIpRsp extends ErrCodeBo {
	
	private String meID;
	
	private String globalIp;
	
	private String globalPort;
	
	private String destIp;
	
	private String destPort;
	
	/**
	 * insideIp and insidePort are the only fields here with no counterpart in NatIpReq.
	 */
	private String insideIp;
	
	private String insidePort;

	@Override
	public String toString() {
		
		// Lists all seven fields with IP before port in each pair, which is the reverse of
		// NatIpReq, and leaves out the inherited error code.
		return "NatIpRsp(meID=" + this.getMeID() 
				+ ", globalIp=" + this.getGlobalIp() 
				+ ", globalPort=" + this.getGlobalPort() 
				+ ", destIp=" + this.getDestIp()
				+ ", destPort=" + this.getDestPort()
				+ ", insideIp=" + this.getInsideIp()
				+ ", insidePort=" + this.getInsidePort() + ")";
	}
	
	public String getMeID() {
		return meID;
	}

	public String getGlobalIp() {
		return globalIp;
	}

	public String getGlobalPort() {
		return globalPort;
	}

	public String getDestIp() {
		return destIp;
	}

	public String getDestPort() {
		return destPort;
	}

	public String getInsideIp() {
		return insideIp;
	}

	public String getInsidePort() {
		return insidePort;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setGlobalIp(String globalIp) {
		this.globalIp = globalIp;
	}

	public void setGlobalPort(String globalPort) {
		this.globalPort = globalPort;
	}

	public void setDestIp(String destIp) {
		this.destIp = destIp;
	}

	public void setDestPort(String destPort) {
		this.destPort = destPort;
	}

	public void setInsideIp(String insideIp) {
		this.insideIp = insideIp;
	}

	public void setInsidePort(String insidePort) {
		this.insidePort = insidePort;
	}
}

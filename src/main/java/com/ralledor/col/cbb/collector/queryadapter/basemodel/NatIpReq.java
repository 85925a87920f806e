/*
 * Request for a NAT lookup on one device. It is keyed by a global address and port plus a
 * destination address and port, all held as strings with no format checks.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class NatIpReq {
	
	private String meID;
	
	private String globalPort;
	
	private String globalIp;
	
	private String destPort;
	
	private String destIp;

	@Override
	public String toString() {
		
		// Goes through the getters and lists port before IP for each pair; unset fields print as
		// null.
		return "NatIpReq(meID="+ this.getMeID()
				+", globalPort=" + this.getGlobalPort()
				+ ", globalIp=" + this.getGlobalIp()
				+", destPort=" + this.getDestPort()
				+ ", destIp=" + this.getDestIp() + ")";
	}

	public String getMeID() {
		return meID;
	}

	public String getGlobalPort() {
		return globalPort;
	}

	public String getGlobalIp() {
		return globalIp;
	}

	public String getDestPort() {
		return destPort;
	}

	public String getDestIp() {
		return destIp;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setGlobalPort(String globalPort) {
		this.globalPort = globalPort;
	}

	public void setGlobalIp(String globalIp) {
		this.globalIp = globalIp;
	}

	public void setDestPort(String destPort) {
		this.destPort = destPort;
	}

	public void setDestIp(String destIp) {
		this.destIp = destIp;
	}
}

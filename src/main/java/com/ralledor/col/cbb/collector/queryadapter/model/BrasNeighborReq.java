/*
 * Request for BRAS neighbor data, keyed by device id, next-hop IP and VPN name, with a toString
 * for log output.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

/**
 * BRAS邻居的http请求
 *
 */
public class BrasNeighborReq {

	private String meId; // 设备Id

	private String hopIp; // 下一跳IP

	private String vpnName; // vpn名称

	/**
	 * Concatenation prints unset fields as "null", for example BrasNeighborReq(meId=null,
	 * hopIp=null, vpnName=null), so the request can be logged before every field is filled.
	 */
	@Override
	public String toString() {
		return "BrasNeighborReq(meId=" + this.getMeId() + ", hopIp=" + this.getHopIp()
				+ ", vpnName=" + this.getVpnName() + ")";
	}

	public String getMeId() {
		return meId;
	}

	public String getHopIp() {
		return hopIp;
	}

	public String getVpnName() {
		return vpnName;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setHopIp(String hopIp) {
		this.hopIp = hopIp;
	}

	public void setVpnName(String vpnName) {
		this.vpnName = vpnName;
	}
}

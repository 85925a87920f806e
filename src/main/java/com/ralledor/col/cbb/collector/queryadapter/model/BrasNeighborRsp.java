/*
 * Carries the result of a BRAS neighbor query. It holds the device id, next-hop IP and VPN name
 * with a list of NeighborStreamBean entries, plus errCode and connectErrCode inherited from
 * ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

/**
 * BRAS邻居的http响应数据结构
 *
 */
public class BrasNeighborRsp extends ErrCodeBo {

	// 设备Id
	private String meId;

	// 下一跳IP
	private String hopIp;

	// vpn名称
	private String vpnName;

	// 邻居流信息
	private List<NeighborStreamBean> neighborStreamInfo;

	/**
	 * Includes errCode through the inherited getter but not connectErrCode. The list prints
	 * through its own toString, so the text for each element depends on NeighborStreamBean.
	 */
	@Override
	public String toString() {
		return "BrasNeighborRsp [errorCode=" + this.getErrCode() + ", meId=" + this.meId + ", hopIp="
				+ this.hopIp + ", vpnName=" + this.vpnName + ", neighborStreamInfo="
				+ this.neighborStreamInfo + "]";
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

	public List<NeighborStreamBean> getNeighborStreamInfo() {
		return neighborStreamInfo;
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

	public void setNeighborStreamInfo(
			List<NeighborStreamBean> neighborStreamInfo) {
		this.neighborStreamInfo = neighborStreamInfo;
	}
}

/*
 * Response to a BRAS ARP query, with the device id, the interface name and the list of BrasArpBean
 * entries, plus the error codes inherited from ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

/**
 * BRAS ARP查询响应对象
 *
 */
public class BrasArpRsp extends ErrCodeBo {
	/**
	 * Spelled meID with a capital D here, while the request uses meId, and the accessor names
	 * follow each spelling.
	 */
	private String meID; // 设备ID

	private String interfaceName; // 接口名

	private List<BrasArpBean> arpInfo; // ARP信息

	public String getMeID() {
		return meID;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	/**
	 * Returns the held list itself rather than a copy, or null until setArpInfo is called.
	 */
	public List<BrasArpBean> getArpInfo() {
		return arpInfo;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void setArpInfo(List<BrasArpBean> arpInfo) {
		this.arpInfo = arpInfo;
	}
}

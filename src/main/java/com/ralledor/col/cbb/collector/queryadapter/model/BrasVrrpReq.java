/*
 * Request for a BRAS VRRP lookup by device and access port. Both values are stored without any
 * check.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class BrasVrrpReq {
	// 设备ID
	private String meID;
	
	// 用户侧接入接口名称
	private String accessPortName;

	public String getMeID() {
		return meID;
	}

	public String getAccessPortName() {
		return accessPortName;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setAccessPortName(String accessPortName) {
		this.accessPortName = accessPortName;
	}
}

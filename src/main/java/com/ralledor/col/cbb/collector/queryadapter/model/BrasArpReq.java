/*
 * Request body for a BRAS ARP query that names the device and the interface to look up. Jackson
 * ignores unknown JSON properties when it reads this class, so extra request fields don't make
 * deserialization fail.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * BRAS ARP查询的请求对象
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class BrasArpReq {
	private String meId; // 设备ID

	private String interfaceName; // 接口名

	public String getMeId() {
		return meId;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
}

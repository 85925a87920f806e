/*
 * Result of a BRAS VRRP query, with the VRRP group id and interface for a device's access port,
 * plus error codes from ErrCodeBo. Jackson skips unknown JSON properties when it reads this class,
 * so extra fields in a reply don't fail deserialization.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * BRAS VRRP请求的响应
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class BrasVrrpRsp extends ErrCodeBo {
	private String meId; // 查询的设备Id
	
	/**
	 * The group id stays a string, so no number parsing happens here.
	 */
	private String vrrpId; // VRRP组ID
	
	private String vrrpInterface; //VRRP接口名称
	
	private String accessPortName; // 用户侧接入接口名称

	public String getMeId() {
		return meId;
	}

	public String getVrrpId() {
		return vrrpId;
	}

	public String getVrrpInterface() {
		return vrrpInterface;
	}

	public String getAccessPortName() {
		return accessPortName;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setVrrpId(String vrrpId) {
		this.vrrpId = vrrpId;
	}

	public void setVrrpInterface(String vrrpInterface) {
		this.vrrpInterface = vrrpInterface;
	}

	public void setAccessPortName(String accessPortName) {
		this.accessPortName = accessPortName;
	}
}

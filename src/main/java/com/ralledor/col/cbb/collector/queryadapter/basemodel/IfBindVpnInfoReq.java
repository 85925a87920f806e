/*
 * Request holding a device id and an interface name; toString prints both under the label
 * IfBindVpnInfo.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class IfBindVpnInfoReq {
	
	private String meId;
	
	private String ifName;

	@Override
	public String toString() {
		return "IfBindVpnInfo [meId=" + meId + ",ifName=" + ifName + "]";
	}

	public String getMeId() {
		return meId;
	}

	public String getIfName() {
		return ifName;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}
}

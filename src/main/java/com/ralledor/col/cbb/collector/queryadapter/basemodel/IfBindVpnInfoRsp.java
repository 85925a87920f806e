/*
 * Response for an interface's VPN binding, holding the device id, interface name and VPN name on
 * top of the inherited error code. toString uses the same IfBindVpnInfo label as the request and
 * leaves out the error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

public class IfBindVpnInfoRsp extends ErrCodeBo {

	private String meId;

	private String ifName;

	private String vpnName;

	@Override
	public String toString() {
		return "IfBindVpnInfo [meId=" + this.meId + ",ifName=" + this.ifName + ",vpnName=" + this.vpnName + "]";
	}

	public String getMeId() {
		return meId;
	}

	public String getIfName() {
		return ifName;
	}

	public String getVpnName() {
		return vpnName;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setIfName(String ifName) {
		this.ifName = ifName;
	}

	public void setVpnName(String vpnName) {
		this.vpnName = vpnName;
	}
}

/*
 * Request key for a group forwarding table lookup on one device, made of a group IP and a VLAN id;
 * toString lists all three fields.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class GroupForwardTableReq {

	private String meId;

	private String groupIp;

	/**
	 * A primitive int, so a VLAN id that was never set reads as 0.
	 */
	private int vlanId;

	@Override
	public String toString() {
		return "GroupForwardTableReq(meId=" + this.getMeId() + ", groupIp=" + this.getGroupIp() + ", vlanId=" + this.getVlanId() + ")";
	}

	public String getMeId() {
		return meId;
	}

	public String getGroupIp() {
		return groupIp;
	}

	public int getVlanId() {
		return vlanId;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setGroupIp(String groupIp) {
		this.groupIp = groupIp;
	}

	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}
}

/*
 * Request for a MAC forwarding port lookup on one device, given a MAC address, a VLAN id and an
 * interface.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class MacFwdPortReq {
	private String meID;
	private String macAddress;
	/**
	 * The VLAN id is a string that is stored with no range check.
	 */
	private String vlanId;
	
	/**
	 * Spelled interFace, so its accessors are getInterFace and setInterFace, and any code that
	 * uses this field must keep that casing.
	 */
	private String interFace;

	public String getMeID() {
		return meID;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getVlanId() {
		return vlanId;
	}

	public String getInterFace() {
		return interFace;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setVlanId(String vlanId) {
		this.vlanId = vlanId;
	}

	public void setInterFace(String interFace) {
		this.interFace = interFace;
	}
}

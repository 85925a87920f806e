/*
 * One VRRP entry pairing an element ID, a virtual router ID and an interface name; the accessors
 * use the names MeID and VRID while the fields are meId and vrId.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class VrrpVRIDAndIntfBean {
	
	private String meId;
	private String vrId;
	private String interfaceName;
	
	public String getMeID() {
		return meId;
	}
	
	public void setMeID(String meIdStr) {
		this.meId = meIdStr;
	}
	
	public String getVRID() {
		return vrId;
	}
	
	public void setVRID(String vrIdStr) {
		this.vrId = vrIdStr;
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
}

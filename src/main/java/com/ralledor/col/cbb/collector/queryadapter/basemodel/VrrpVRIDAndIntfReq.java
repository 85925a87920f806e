/*
 * Request carrying only the element ID whose VRRP entries are wanted.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public class VrrpVRIDAndIntfReq {

	private String meID;
	
	public String getMeID() {
		return meID;
	}
	
	public void setMeID(String meID) {
		this.meID = meID;
	}
}

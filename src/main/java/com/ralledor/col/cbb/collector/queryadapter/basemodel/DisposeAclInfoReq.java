/*
 * Input to ACL policy creation for one device: user and server parameters, an ACL number and the
 * set of ports. TrafficTask also copies this set into a list to clear registered tasks when a step
 * fails.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.UserAndServerParam;

import java.util.Set;

public class DisposeAclInfoReq {

	private String meID;
	
	private UserAndServerParam userAndServerParam;
	
	/**
	 * A primitive int, so an ACL number that was never set reads as 0.
	 */
	private int aclNumber;
	
	private Set<String> ports;

	public String getMeID() {
		return meID;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public UserAndServerParam getUserAndServerParam() {
		return userAndServerParam;
	}

	public void setUserAndServerParam(UserAndServerParam userAndServerParam) {
		this.userAndServerParam = userAndServerParam;
	}

	public int getAclNumber() {
		return aclNumber;
	}

	public void setAclNumber(int aclNumber) {
		this.aclNumber = aclNumber;
	}

	public Set<String> getPorts() {
		return ports;
	}

	public void setPorts(Set<String> ports) {
		this.ports = ports;
	}
	
}

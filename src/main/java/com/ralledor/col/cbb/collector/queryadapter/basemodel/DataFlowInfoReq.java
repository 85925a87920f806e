/*
 * Request holder for a traffic query on one device: the port indexes to watch, the server and user
 * addresses and ports, and an ACL number, all kept as strings with no parsing or validation.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import java.util.List;

public class DataFlowInfoReq {

	private String meId;
	
	/**
	 * The setter stores the list reference itself, so later changes the caller makes to that list
	 * show up in this request.
	 */
	private List<String> mePortIndexList;
	
	private String serverPort;
	
	private String serverIp;
	
	private String userPort;
	
	private String userIp;
	
	private String aclNumber;

	/**
	 * Every field goes through its getter, so a field that was never set prints as the text null.
	 */
	@Override
	public String toString() {
		return "DataFlowInfoReq(meId=" + this.getMeId() + ", mePortIndexList=" + this.getMePortIndexList() + ", serverPort=" + this.getServerPort()
				+ ", serverIp=" + this.getServerIp() + ", userPort=" + this.getUserPort() + ", userIp=" + this.getUserIp() + ", aclNumber="
				+ this.getAclNumber() + ")";
	}

	public String getMeId() {
		return meId;
	}

	public List<String> getMePortIndexList() {
		return mePortIndexList;
	}

	public String getServerPort() {
		return serverPort;
	}

	public String getServerIp() {
		return serverIp;
	}

	public String getUserPort() {
		return userPort;
	}

	public String getUserIp() {
		return userIp;
	}

	public String getAclNumber() {
		return aclNumber;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setMePortIndexList(List<String> mePortIndexList) {
		this.mePortIndexList = mePortIndexList;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setUserPort(String userPort) {
		this.userPort = userPort;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public void setAclNumber(String aclNumber) {
		this.aclNumber = aclNumber;
	}
}

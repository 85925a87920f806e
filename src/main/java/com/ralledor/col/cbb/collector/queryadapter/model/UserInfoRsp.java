/*
 * Extends ErrCodeBo with five strings: meID and userMac, the same two fields as UserInfoReq, plus
 * userAccessInterface, userName and accessType.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class UserInfoRsp  extends ErrCodeBo {

	private String meID;

	private String userMac;

	private String userAccessInterface;

	private String userName;

	/**
	 * accessType is an open string rather than an enum, so getAccessType returns any value set,
	 * unchanged.
	 */
	private String accessType;

	public String getMeID() {
		return meID;
	}

	public String getUserMac() {
		return userMac;
	}

	public String getUserAccessInterface() {
		return userAccessInterface;
	}

	public String getUserName() {
		return userName;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	public void setUserAccessInterface(String userAccessInterface) {
		this.userAccessInterface = userAccessInterface;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}
}

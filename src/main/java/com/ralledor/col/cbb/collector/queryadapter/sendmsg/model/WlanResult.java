/*
 * Carries a general error code, a connection error code and a single string identifier; unset
 * codes read as 0 and an unset identifier as null.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.model;

public class WlanResult {

	private int errCode;

	private int connectErrCode;

	private String wlanId;

	public int getErrCode() {
		return errCode;
	}

	public int getConnectErrCode() {
		return connectErrCode;
	}

	public String getWlanId() {
		return wlanId;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setConnectErrCode(int connectErrCode) {
		this.connectErrCode = connectErrCode;
	}

	public void setWlanId(String wlanId) {
		this.wlanId = wlanId;
	}
	
}

/*
 * Pairs a general error code and a connection error code with a string-to-string result map; a
 * fresh instance has both codes at 0 and a null map until the setters run.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.model;

import java.util.Map;

public class VrrpResult {

	private int errCode;

	private int connectErrCode;

	private Map<String, String> vrrpMap;

	public int getErrCode() {
		return errCode;
	}

	public int getConnectErrCode() {
		return connectErrCode;
	}

	public Map<String, String> getVrrpMap() {
		return vrrpMap;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setConnectErrCode(int connectErrCode) {
		this.connectErrCode = connectErrCode;
	}

	public void setVrrpMap(Map<String, String> vrrpMap) {
		this.vrrpMap = vrrpMap;
	}
	
}

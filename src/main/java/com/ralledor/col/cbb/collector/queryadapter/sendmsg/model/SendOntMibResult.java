/*
 * Carries one send outcome: a general error code, a separate connection error code and a
 * string-to-string result map, with codes defaulting to 0 and the map to null until set.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.model;

import java.util.Map;

public class SendOntMibResult {

	private int errCode;

	private int connectErrCode;

	private Map<String, String> ontResult;

	public int getErrCode() {
		return errCode;
	}

	public int getConnectErrCode() {
		return connectErrCode;
	}

	public Map<String, String> getOntResult() {
		return ontResult;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setConnectErrCode(int connectErrCode) {
		this.connectErrCode = connectErrCode;
	}

	public void setOntResult(Map<String, String> ontResult) {
		this.ontResult = ontResult;
	}
	
	
}

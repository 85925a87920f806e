/*
 * Base class for the query responses that gives each one an errCode and a connectErrCode.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class ErrCodeBo {
	// 错误码
	private int errCode;

	// 连接错误码
	private int connectErrCode;

	public int getErrCode() {
		return errCode;
	}

	public int getConnectErrCode() {
		return connectErrCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setConnectErrCode(int connectErrCode) {
		this.connectErrCode = connectErrCode;
	}
}

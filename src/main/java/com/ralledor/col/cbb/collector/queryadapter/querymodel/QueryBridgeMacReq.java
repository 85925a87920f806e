/*
 * Request for both bridge MAC adapters, telnet and SNMP, holding only the device id, which must be
 * non-null.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * bras桥MAC地址查询Adapter请求消息体
 *
 */
public class QueryBridgeMacReq {

	/**
	 * 设备id
	 */
	private String meId;

	@Override
	public String toString() {
		return "QueryBridgeMacReq [meId=" + meId + "]";
	}
}

/*
 * Request for queryLSWMacSummary, carrying only the device id, which must be non-null or the call
 * returns INVALID_INPUT_PARAM.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * LSW 查询MAC计数汇总Adapter请求消息体
 *
 */
public class QueryLSWMacSummaryReq {

	/**
	 * 设备id
	 */
	private String meId;

	@Override
	public String toString() {
		return "QueryLSWMacSummaryReq [meId=" + meId + "]";
	}
}

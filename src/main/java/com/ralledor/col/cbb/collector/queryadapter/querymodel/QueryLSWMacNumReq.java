/*
 * Request naming the switch device and the interface whose learned MACs are counted.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
//根据接口查询当前下联MAC请求
public class QueryLSWMacNumReq {

	/**
	 * Must be non-null, or queryLSWMacNum answers INVALID_INPUT_PARAM.
	 */
	private String ifName;
	
	private String meId;
}

/*
 * Response carrying the bridge MAC beside the inherited error code. bridgeMac stays null unless a
 * value was returned.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * bras桥MAC地址查询Adapter响应消息体
 *
 */
public class QueryBridgeMacRsp extends ErrCodeBo {

	/**
	 * 桥MAC地址
	 */
	String bridgeMac;

	@Override
	public String toString() {
		// Prints only bridgeMac, not the inherited error codes.
		return "QueryBridgeMacRsp [bridgeMac=" + bridgeMac + "]";
	}
}

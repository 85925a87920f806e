/*
 * Request for queryBrasInfUser, which rejects it unless both the device id and the interface name
 * are set.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
/**
 * 接入用户信息查询Adapter请求消息体
 *
 */
public class QueryBrasInfUserReq {

	/**
	 * 接口名
	 */
	private String interfaceName;
	
	/**
	 * 设备id
	 */
	private String meId;
}

/*
 * Holds one access user parsed from a reply record. meId is copied from the request, and every
 * other field comes from a matching key, staying null when that key is absent. queryBrasInfUser
 * never sets the inherited error code on these beans.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * 接入用户信息查询Adapter响应消息体list元素
 *
 */
public class QueryBrasInfUserRspBean extends ErrCodeBo {

	/**
	 * 设备id
	 */
	private String meId;
	
	/**
	 * 接口名
	 */
	private String interfaceName;
	
	/**
	 * 接入类型
	 */
	private String accessType;
	
	/**
	 * 用户名
	 */
	private String userName;
	
	/**
	 * 用户地址
	 */
	private String userIP;
	
	/**
	 * 用户Mac
	 */
	private String userMac;
	
	/**
	 * VLAN
	 */
	private String vlan;

	@Override
	public String toString() {
		// Lists every field but not the inherited error code.
		return "QueryBrasInfUserRspBean [meId=" + meId + ", interfaceName=" + interfaceName + ", accessType="
				+ accessType + ", userName=" + userName + ", userIP=" + userIP + ", userMac=" + userMac + ", vlan="
				+ vlan + "]";
	}
}

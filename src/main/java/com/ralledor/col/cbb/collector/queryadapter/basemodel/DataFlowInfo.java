/*
 * Result carrier for traffic queries: a device id plus a map from interface name to traffic value,
 * which TrafficTask fills with the ACL policy's port-to-name map.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import java.util.Map;

public class DataFlowInfo {

	private String meId;

	private Map<String, String> ifFlows;// 接口名称:接口数据流量

	@Override
	public String toString() {
		return "DataFlowInfo(meId=" + this.getMeId() + ", ifFlows=" + this.getIfFlows() + ")";
	}

	public String getMeId() {
		return meId;
	}

	public Map<String, String> getIfFlows() {
		return ifFlows;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public void setIfFlows(Map<String, String> ifFlows) {
		this.ifFlows = ifFlows;
	}
}

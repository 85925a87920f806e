/*
 * Carries the two inputs of an ARP-by-interface query, meId and interfaceName;
 * queryArpInfoByInterface rejects the request when interfaceName is null but does not check meId.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

/**
 * 根据接口查询ARP信息的接口，输入信息类
 */
public class QueryArpInfoByInterfaceReq{

	@Override
	public String toString() {
		return "QueryArpInfoByInterface [meId=" + meId + ", interfaceName=" + interfaceName + "]";
	}

	//ME ID
	private String meId;
	//接口名称
	private String interfaceName;
	
	public String getMeId() {
		return meId;
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
	/**
	 * 
	 * @param meId meId
	 */
	public void setMeId(String meId){
		this.meId = meId;
	}

	/**
	 * 
	 * @param interfaceName interfaceName
	 */
	public void setInterfaceName(String interfaceName){
		this.interfaceName = interfaceName;
	}
}

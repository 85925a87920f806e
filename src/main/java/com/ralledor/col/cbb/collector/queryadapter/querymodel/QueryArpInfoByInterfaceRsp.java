/*
 * Holds the result of an ARP-by-interface query on top of the error code from ErrCodeBo.
 * queryArpInfoByInterface fills meId and interfaceName only on success; on failure only the error
 * code is set. arpInfoList stays null when the query yields no complete rows, so callers should
 * check for null rather than for an empty list.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

/**
 * 根据接口查询ARP信息的接口，输出信息类
 */
public class QueryArpInfoByInterfaceRsp extends ErrCodeBo{

	//ME ID
	private String meId;
	//接口名称
	private String interfaceName;
	//ARP 信息列表
	private List<QueryArpInfoByInterfaceRspBean> arpInfoList;
	@Override
	public String toString() {
		return "QueryArpInfoByInterfaceRsp [meId=" + meId + ", interfaceName=" + interfaceName + ", arpInfoList=" + arpInfoList
				+ "]";
	}
	public String getMeId() {
		return meId;
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}
	
	public List<QueryArpInfoByInterfaceRspBean> getArpInfoList() {
		return arpInfoList;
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
	
	/**
	 * 
	 * @param arpInfoList arpInfoList
	 */
	public void setArpInfoList(List<QueryArpInfoByInterfaceRspBean> arpInfoList){
		this.arpInfoList = arpInfoList;
	}
}

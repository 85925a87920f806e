/*
 * Response of the VLAN-filtered query: the error code comes from ErrCodeBo, and vlanMacInfoList
 * holds one bean per parsed reply block.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class QueryLSWVlanAndMacInfoRsp extends ErrCodeBo {

	/**
	 * vlanMacInfoList
	 */
	private List<QueryLSWVlanAndMacInfoRspBean> vlanMacInfoList;


	@Override
	public String toString() {
		return "QueryLSWVlanAndMacInfoRsp [vlanMacInfoList=" + vlanMacInfoList
				+ "]";
	}


	public List<QueryLSWVlanAndMacInfoRspBean> getVlanMacInfoList() {
		return vlanMacInfoList;
	}

	/**
	 * Stays null when the input is invalid or no reply data is returned.
	 */
	public void setVlanMacInfoList(List<QueryLSWVlanAndMacInfoRspBean> vlanMacInfoList) {
		this.vlanMacInfoList = vlanMacInfoList;
	}


}

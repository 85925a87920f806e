/*
 * Response of the all-entries query: the error code comes from ErrCodeBo, and vlanMacInfoList
 * holds one bean per parsed reply block.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class QueryLSWVlanAndMacAllRsp extends ErrCodeBo {

	/**
	 * vlanMacInfoList
	 */
	private List<QueryLSWVlanAndMacAllRspBean> vlanMacInfoList;


	@Override
	public String toString() {
		return "QueryLSWVlanAndMacInfoRsp [vlanMacInfoList=" + vlanMacInfoList
				+ "]";
	}


	public List<QueryLSWVlanAndMacAllRspBean> getVlanMacInfoList() {
		return vlanMacInfoList;
	}

	/**
	 * Left null when the input is invalid or the query returns no data.
	 */
	public void setVlanMacInfoList(List<QueryLSWVlanAndMacAllRspBean> vlanMacInfoList) {
		this.vlanMacInfoList = vlanMacInfoList;
	}


}

/*
 * Pairs an LSP id with a list of TEsEachHopIpBean hop entries, on top of the inherited error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class HopIpWithLspIdBean extends ErrCodeBo {
	
	private List<TEsEachHopIpBean> tesEachHopIpInfo;
	private String lspId;
	
	/**
	 * The accessors use the TEs capitalization while the field is tesEachHopIpInfo.
	 */
	public List<TEsEachHopIpBean> getTEsEachHopIpInfo() {
		return tesEachHopIpInfo;
	}
	public void setTEsEachHopIpInfo(List<TEsEachHopIpBean> tEsEachHopIpInfo) {
		this.tesEachHopIpInfo = tEsEachHopIpInfo;
	}
	public String getLspId() {
		return lspId;
	}
	public void setLspId(String lspId) {
		this.lspId = lspId;
	}
	
}

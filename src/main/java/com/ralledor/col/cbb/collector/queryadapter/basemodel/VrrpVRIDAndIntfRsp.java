/*
 * Extends ErrCodeBo with an element ID and the list of VrrpVRIDAndIntfBean entries for it; the
 * list is stored and returned by reference, without copying.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class VrrpVRIDAndIntfRsp extends ErrCodeBo{

	private String meID;
	private List<VrrpVRIDAndIntfBean> vrrpInfoList;
	
	public String getMeID() {
		return meID;
	}
	
	public List<VrrpVRIDAndIntfBean> getVrrpInfoList() {
		return vrrpInfoList;
	}
	
	public void setMeID(String meID) {
		this.meID = meID;
	}
	
	public void setVrrpInfoList(List<VrrpVRIDAndIntfBean> vrrpInfoList) {
		this.vrrpInfoList = vrrpInfoList;
	}
}

/*
 * Response that adds a device id and a list of CrArpBean entries to the error code inherited from
 * ErrCodeBo; the list reference is stored and returned as given.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class CrArpRsp extends ErrCodeBo {

	private String meID;

	private List<CrArpBean> crArpBean;

	public String getMeID() {
		return meID;
	}

	public List<CrArpBean> getCrArpBean() {
		return crArpBean;
	}

	public void setMeID(String meID) {
		this.meID = meID;
	}

	public void setCrArpBean(List<CrArpBean> crArpBean) {
		this.crArpBean = crArpBean;
	}
}

/*
 * Extends ErrCodeBo with the list of PWByVsiNameBean rows found for one VSI.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

public class PWByVsiNameRsp extends ErrCodeBo{
	
	  private List<PWByVsiNameBean> PWByVsiNameList;

	/**
	 * Returns the stored list itself, not a copy, and null if it was never set.
	 */
	public List<PWByVsiNameBean> getPWByVsiNameList() {
		return PWByVsiNameList;
	}

	public void setPWByVsiNameList(List<PWByVsiNameBean> pWByVsiNameList) {
		PWByVsiNameList = pWByVsiNameList;
	}

}

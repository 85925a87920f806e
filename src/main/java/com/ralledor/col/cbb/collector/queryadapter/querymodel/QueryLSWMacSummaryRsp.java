/*
 * Response carrying the dynamic local MAC count beside the inherited error code. dynLocal starts
 * at 0 and stays 0 when the reply text is not numeric.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

/**
 * LSW 查询MAC计数汇总Adapter响应消息体
 *
 */public class QueryLSWMacSummaryRsp extends ErrCodeBo {

	 /**
	  * 当前有效MAC计数
	  */
	 int dynLocal;

	@Override
	public String toString() {
		// Prints only dynLocal, not the inherited error code.
		return "QueryLSWMacSummaryRsp [dynLocal=" + dynLocal + "]";
	}

	public int getDynLocal() {
		return dynLocal;
	}

	public void setDynLocal(int dynLocal) {
		this.dynLocal = dynLocal;
	}
}

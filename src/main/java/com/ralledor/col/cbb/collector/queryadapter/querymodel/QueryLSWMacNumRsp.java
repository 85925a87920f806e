/*
 * Response carrying the count of MACs under one LSW interface and extending ErrCodeBo; toString
 * prints only num, e.g. "QueryLSWMacNumRsp [num=3]".
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

/**
 * LSW 根据接口查询下联MAC数目Adapter响应消息体
 *
 */public class QueryLSWMacNumRsp extends ErrCodeBo {

	 /**
	  * 接口下联MAC数目
	  */
	 int num;

	@Override
	public String toString() {
		return "QueryLSWMacNumRsp [num=" + num + "]";
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}

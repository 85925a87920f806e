/*
 * Response for the VSI name and MAC query: the error code from ErrCodeBo plus the parsed list of
 * name and MAC-learning pairs.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryVsiNaMaRsp extends ErrCodeBo {
	private List<QueryVsiNaMaRspBean> nameMacList;
	
	@Override
	public String toString() {
		
		return "QueryVsiMacRsp [nameMacList=" + nameMacList + "]";
	}
}

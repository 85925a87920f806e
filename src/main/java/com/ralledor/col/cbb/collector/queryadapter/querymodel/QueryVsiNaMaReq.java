/*
 * Request for the VSI name and MAC query, carrying the network element id; toString prints only
 * that id.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryVsiNaMaReq extends ErrCodeBo {
    /**注网元全局id*/
    private String meid;

    @Override
	public String toString() {
		return "QueryVsiNaMaReq(meid="+ getMeid() +")";
	}
}

/*
 * Response for queryBrasInfUser: the error code inherited from ErrCodeBo, plus a user list that
 * stays null on invalid input or a failed query.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * 接入用户信息查询Adapter响应消息体
 *
 */
public class QueryBrasInfUserRsp extends ErrCodeBo {

	private List<QueryBrasInfUserRspBean> infUserList;

	@Override
	public String toString() {
		// Prints only the user list, not the inherited error code.
		return "QueryBrasInfUserRsp [infUserList=" + infUserList + "]";
	}
}

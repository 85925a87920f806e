/*
 * Integer result codes for the query models. QUERY_OK is zero, which is also the default errCode
 * of a new ErrCodeBo, so a response whose code was never set reads as success.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

public class ErrCodeBean {
	public static final int DEV_COMM_FAIL = 4000013; // 设备网络不通
	public static final int QUERY_OK = 0; // 查询成功
	public static final int PRODUCT_NOT_SUPPORT = 4000010; // 产品不支持
	public static final int SSHKEY_VALID_FAILED = 5000112; // 设备认证失败
	public static final int COLLECT_DATA_FAIL = 4000012; // 采集数据错误（如匹配，解析等出现的错误导致查询不到正确结果）
	public static final int INVALID_INPUT_PARAM = 4000024; // 输入参数不合法
	public static final int COLTASK_PARTIAL_SUCCESS = 4000022; // 采集任务批量执行部分成功
}

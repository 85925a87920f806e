/*
 * Counts the MAC addresses learned under one switch interface, using the configured
 * "queryLSWMacNumModel" query over the LSW_TELNET queue. It sends meid and ifName as parameters
 * and reads the first "LSWMacNum" value as an integer, using -1 when that text is not purely
 * digits. A missing result takes the error code that the config query recorded for the model.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据接口获取当前下联MAC数目
 *
 */
public class QueryLSWMacNum {
	
	public static final String DEVICE_TYPE_LSW_TELNET = "LSW_TELNET";

	private static final Logger LOGGER = LoggerFactory.getLogger(QueryLSWMacNum.class);
	
	public QueryLSWMacNumRsp queryLSWMacNum(QueryLSWMacNumReq req) {
		QueryLSWMacNumRsp rsp = new QueryLSWMacNumRsp();
		// Only ifName is required here, and meId is passed on to the queue manager and the query
		// as given.
		if (null != req && null != req.getIfName()) {
			OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_LSW_TELNET).passThroughQueue(req.getMeId());
			String meId = req.getMeId();
			String ifName = req.getIfName();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("meid", meId);
			params.put("ifName", ifName);
			LOGGER.info("[PuerCollector QueryAdapter](queryLSWMacNum request)params:{}", params.toString());
			Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
					"queryLSWMacNumModel", params);
			// A null map or a missing "LSWMacNum" entry ends the call. Numeric error text becomes
			// the error code, and anything else becomes COLLECT_DATA_FAIL.
			if (null == result || null == result.get("LSWMacNum")) {
				LOGGER.error("the result of LSWMacNum is null");
				String errCode = CommQueryWithConfig.getErrInfo("queryLSWMacNumModel");
				if (StringUtils.isNumeric(errCode)) {
					rsp.setErrCode(Integer.parseInt(errCode));
				} else {
					rsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
				}
				return rsp;
			}
			String resultStr = result.get("LSWMacNum").get(0).toString();
			// "12" gives 12, while "[12]", "12 ", "-3" or an empty string are not numeric and give
			// -1.
			if (StringUtils.isNumeric(resultStr)) {
			    rsp.setNum(Integer.parseInt(resultStr));
			} else {
			    rsp.setNum(-1);
			}
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("[PuerCollector QueryAdapter](queryLSWMacNum response)result:num-"
						+ rsp.getNum() + " ErrCode-" + rsp.getErrCode());
			}
			return rsp;
		} 
		LOGGER.error("Invalid request params : QueryLSWMacNumReq");
		rsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		return rsp;
	}
}

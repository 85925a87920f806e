/*
 * Reads a switch's count of dynamic local MAC entries with the configured
 * "queryLSWMacSummaryModel" query over the LSW_TELNET queue. The device id passes through the
 * queue manager first. The brackets are then stripped from the first "DynLocal" value, and the
 * rest is parsed as an integer. Invalid input gives INVALID_INPUT_PARAM, and a missing result
 * gives the error code recorded for the model.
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
 * 查询MAC计数汇总信息
 *
 */
public class QueryLSWMacSummary {
	
	public static final String DEVICE_TYPE_LSW_TELNET = "LSW_TELNET";

	private static final Logger LOGGER = LoggerFactory.getLogger(QueryLSWMacSummary.class);
	
	public QueryLSWMacSummaryRsp queryLSWMacSummary(QueryLSWMacSummaryReq req) {
		QueryLSWMacSummaryRsp queryLSWMacSummaryRsp = new QueryLSWMacSummaryRsp();
		// Only meId is required for this query.
		if (null != req && null != req.getMeId()) {
			OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_LSW_TELNET).passThroughQueue(req.getMeId());
			String meId = req.getMeId();
			HashMap<String, Object> params = new HashMap<>();
			params.put("meid", meId);
			LOGGER.info("[PuerCollector QueryAdapter](queryLSWMacSummary request)params:{}", params.toString());
			Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
					"queryLSWMacSummaryModel", params);
			// A null map or a missing "DynLocal" entry ends the call. Numeric error text becomes
			// the error code, and anything else becomes COLLECT_DATA_FAIL.
			if (null == result || null == result.get("DynLocal")) {
				LOGGER.error("the result of queryLSWMacSummary is null");
				String errCode = CommQueryWithConfig.getErrInfo("queryLSWMacSummaryModel");
				if (StringUtils.isNumeric(errCode)) {
					queryLSWMacSummaryRsp.setErrCode(Integer.parseInt(errCode));
				} else {
					queryLSWMacSummaryRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
				}
				return queryLSWMacSummaryRsp;
			}
			String resultStr = result.get("DynLocal").get(0).toString();
			// Brackets and spaces are removed, so "[ 37 ]" becomes "37" and is parsed to 37.
			String dynLocal = resultStr.replace("[", "").replace("]", "").trim();
			// Non-numeric text leaves dynLocal at its default of 0 while the error code is still
			// set to 0, so a count of 0 can also mean the text could not be parsed.
			if (StringUtils.isNumeric(dynLocal)) {
				queryLSWMacSummaryRsp.setDynLocal(Integer.parseInt(dynLocal.trim()));
			}
			queryLSWMacSummaryRsp.setErrCode(0);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("[PuerCollector QueryAdapter](queryLSWMacSummary response)result:dynLocal-"
						+ queryLSWMacSummaryRsp.getDynLocal() + " ErrCode-" + queryLSWMacSummaryRsp.getErrCode());
			}
			return queryLSWMacSummaryRsp;
		} 
		LOGGER.error("Invalid request params : queryLSWMacSummary");
		queryLSWMacSummaryRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		return queryLSWMacSummaryRsp;
	}
}

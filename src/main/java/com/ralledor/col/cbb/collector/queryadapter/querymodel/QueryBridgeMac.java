/*
 * Reads a BRAS bridge MAC address over the telnet queue with the configured "queryBridgeMacModel"
 * query. The device id passes through the BRAS_TELNET queue manager first. The brackets are then
 * stripped from the first "bridgeMac" value, and the result is normalised with ParseUtil.parseMac.
 * Invalid input gives INVALID_INPUT_PARAM, and a missing result gives the error code the config
 * query recorded.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;
import com.ralledor.col.cbb.collector.queryadapter.util.ParseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bras 桥MAC地址查询Adapter
 *
 */
public class QueryBridgeMac {

	public static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";
	
	private static final Logger LOGGER = LoggerFactory.getLogger(QueryBridgeMac.class);

	public QueryBridgeMacRsp queryBridgeMac(QueryBridgeMacReq req) {
		QueryBridgeMacRsp queryBridgeMacRsp = new QueryBridgeMacRsp();
		// Only meId is required for this query.
		if (null != req && null != req.getMeId()) {
			OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(req.getMeId());
			String meId = req.getMeId();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("meid", meId);
			LOGGER.info("[PuerCollector QueryAdapter](queryBridgeMac request)params:{}", params.toString());
			Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
					"queryBridgeMacModel", params);
			// A null map or a missing "bridgeMac" entry ends the call. Numeric error text recorded
			// for the model becomes the error code, and anything else becomes COLLECT_DATA_FAIL.
			if (null == result || null == result.get("bridgeMac")) {
				LOGGER.error("the result of queryBridgeMac is null");
				String errCode = CommQueryWithConfig.getErrInfo("queryBridgeMacModel");
				if (StringUtils.isNumeric(errCode)) {
					queryBridgeMacRsp.setErrCode(Integer.parseInt(errCode));
				} else {
					queryBridgeMacRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
				}
				return queryBridgeMacRsp;
			}
			String resultStr = result.get("bridgeMac").get(0).toString();
			// Brackets and surrounding spaces are removed, so "[ x ]" becomes "x".
			String bridgeMac = resultStr.replace("[", "").replace("]", "").trim();
			// An empty value still returns error code 0, with bridgeMac left null.
			if (!bridgeMac.isEmpty()) {
			    String macAddress = ParseUtil.parseMac(bridgeMac);
				queryBridgeMacRsp.setBridgeMac(macAddress);
			}
			queryBridgeMacRsp.setErrCode(0);
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("[PuerCollector QueryAdapter](queryBridgeMac response)result:bridgeMac-"
						+ queryBridgeMacRsp.getBridgeMac() + " ErrCode-" + queryBridgeMacRsp.getErrCode());
			}
			return queryBridgeMacRsp;
		} 
		LOGGER.error("Invalid request params : queryBridgeMac");
		queryBridgeMacRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		return queryBridgeMacRsp;
	}
}

/*
 * Queries the VLAN and MAC entries of one network element for a given interface and VLAN, and
 * turns the reply into a list of beans. queryLSWVlanAndMacInfo validates the request, calls
 * passThroughQueue on the LSW_TELNET queue manager, builds the command and runs it through
 * CommQueryWithConfig under the queryLSWVlanAndMacInfoModel config. achieveLSWVlanAndMacInfo cuts
 * the reply into brace-delimited segments and handleIPs fills one bean per segment. On an empty
 * reply, checkResult reads the error code recorded for the same model name.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;
import com.ralledor.col.cbb.collector.queryadapter.util.ParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryLSWVlanAndMacInfo {
	public static final String DEVICE_TYPE_LSW_TELNET = "LSW_TELNET";
	private static final Logger LOGGER = LoggerFactory.getLogger(QueryLSWVlanAndMacInfo.class);

	/**
	 * True when any character is an ISO control character such as tab or newline, false for an
	 * empty string; callers null-check first because a null argument would be dereferenced.
	 */
	private static boolean hasControlChar(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public QueryLSWVlanAndMacInfoRsp queryLSWVlanAndMacInfo(QueryLSWVlanAndMacInfoReq req) {
		QueryLSWVlanAndMacInfoRsp queryLSWVlanAndMacInfoRsp = new QueryLSWVlanAndMacInfoRsp();
		// All three command inputs must be non-null and free of control characters; the null
		// checks come first so the short-circuit keeps nulls out of hasControlChar. meId is not
		// checked.
		if (null == req || null == req.getInterfaceType() || null == req.getInterfaceNumber()|| null == req.getVlanid()
				|| hasControlChar(req.getInterfaceType()) || hasControlChar(req.getInterfaceNumber())
				|| hasControlChar(req.getVlanid())) {
			LOGGER.error("Invalid request params : queryLSWVlanAndMacInfo");
			queryLSWVlanAndMacInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
			return queryLSWVlanAndMacInfoRsp;
		}
		// Only the LSW_TELNET queue manager is used here, and passThroughQueue runs before the
		// command is built or sent.
		OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_LSW_TELNET).passThroughQueue(req.getMeId());

		String meId = req.getMeId();
		String interfaceType = req.getInterfaceType();
		String interfaceNumber = req.getInterfaceNumber();
		String vlanid = req.getVlanid();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("meid", meId);

		// Interface type "Vlanif", in any letter case, ignores interfaceNumber: vlanid "10" gives
		// "vlan 10". Otherwise type "GigabitEthernet", number "0/0/1" and vlanid "10" give
		// "GigabitEthernet 0/0/1 vlan 10".
		if(StringUtils.equalsIgnoreCase("Vlanif", interfaceType)){
			String cmd = String.format(Locale.ENGLISH, "vlan %s", vlanid);
			params.put("cmd", cmd);
		}else{
			String cmd = String.format(Locale.ENGLISH, "%s %s vlan %s", interfaceType, interfaceNumber, vlanid);
			params.put("cmd", cmd);
		}
		LOGGER.info("[PuerCollector QueryAdapter](queryLSWVlanAndMacInfo request)params:{}",params.toString());
		Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
				"queryLSWVlanAndMacInfoModel", params);

		// No reply or no LSWVlanAndMacInfo entry returns early with only an error code;
		// vlanMacInfoList stays unset.
		if (null == result || null == result.get("LSWVlanAndMacInfo")) {
			LOGGER.error("the result of queryLSWVlanAndMacInfo is null");
			checkResult(queryLSWVlanAndMacInfoRsp);
			return queryLSWVlanAndMacInfoRsp;
		}

		List<String> resultList = achieveLSWVlanAndMacInfo(result);
		List<QueryLSWVlanAndMacInfoRspBean> resultVlanMacInfoList = new ArrayList<QueryLSWVlanAndMacInfoRspBean>(result.size());
		//根据多个Hash分别获取得到vlan和mac
		QueryLSWVlanAndMacInfoRspBean queryVlanMacInfoRspBean = null;
		//遍历LIST进行vlan和mac地址与分别赋值
		for (String resitem : resultList) {
			queryVlanMacInfoRspBean = new QueryLSWVlanAndMacInfoRspBean();
			handleIPs(queryVlanMacInfoRspBean, resitem);
			// Set after parsing, so each bean carries the request meId, or null when it is "-".
			queryVlanMacInfoRspBean.setMeId(meId);
			resultVlanMacInfoList.add(queryVlanMacInfoRspBean);
		}
		queryLSWVlanAndMacInfoRsp.setVlanMacInfoList(resultVlanMacInfoList);
		queryLSWVlanAndMacInfoRsp.setErrCode(0);
		return queryLSWVlanAndMacInfoRsp;
	}

	/**
	 * Removes square brackets, splits the segment on commas and reads each piece as key=value.
	 * Keys are trimmed and matched case-insensitively against macAddress, vlanid and
	 * learnedFromInf. Pieces without '=' or with '=' at index 0, pieces whose trimmed value is
	 * empty, and unknown keys are skipped; a later duplicate key overwrites the earlier one.
	 */
	private void handleIPs(QueryLSWVlanAndMacInfoRspBean queryVlanMacInfoRspBean, String resitem) {

		if (!resitem.isEmpty()) {
		// 根据逗号拆分
		String[] ips = resitem.replace("[", "").replace("]", "").split(",");
		List<String> li = Arrays.asList(ips);
		// 遍历LIST
		for (String lineInfo : li) {
			int equateSign = lineInfo.indexOf('=', 0);
			if(equateSign<=0){
				//no = found, continue
				continue;
			}
			String keyStr = lineInfo.substring(0, equateSign);
			String valueStr = lineInfo.substring(equateSign + 1).trim();

			if(keyStr.isEmpty() || valueStr.isEmpty()){
				//this means key or value is empty, continue
				continue;
			}
			if (keyStr.trim().equalsIgnoreCase("macAddress")) {
				// The MAC text is passed through ParseUtil.parseMac before it is stored.
				String macAddress =ParseUtil.parseMac(valueStr);
				queryVlanMacInfoRspBean.setMacAddress(macAddress);
			}
			if (keyStr.trim().equalsIgnoreCase("vlanid")) {
				String vlanStr = valueStr.trim();
				//filter things like 1/1/1
				int vlanIndex = vlanStr.indexOf('/');
				if(vlanIndex > 0){
					vlanStr = valueStr.trim().substring(0, vlanIndex);
				}
				queryVlanMacInfoRspBean.setVlanId(vlanStr);
			}
			if (keyStr.trim().equalsIgnoreCase("learnedFromInf")) {
				queryVlanMacInfoRspBean.setLearnedFromInf(valueStr);
			}
		}
		}
	}

	/**
	 * Returns the text inside each '{'...'}' pair of the first object in the LSWVlanAndMacInfo
	 * list, e.g. "[{vlanid=10}, {vlanid=20}]" gives "vlanid=10" and "vlanid=20". Each search for
	 * '{' resumes at the last '}' found; a missing key or a string with no '{' gives an empty
	 * list.
	 */
	private List<String> achieveLSWVlanAndMacInfo(Map<String, List<Object>> result) {

		List<String> resultList = new ArrayList<String>(0);
		if (null != result && result.containsKey("LSWVlanAndMacInfo")) {

			String resultString = result.get("LSWVlanAndMacInfo").get(0).toString();
			int beginIndex = 0;
			int endIndex = 0;
			while (beginIndex >= 0) {
				beginIndex = resultString.indexOf('{', beginIndex);
				if (beginIndex < 0) {
					break;
				}

				endIndex = resultString.indexOf('}', beginIndex);

				resultList.add(resultString.substring(beginIndex + 1, endIndex));

				beginIndex = endIndex;
			}

		}
		return resultList;
	}

	/**
	 * This method is used for error code process
	 *  @param queryLSWVlanAndMacInfoRsp response that receives the error code
	 */
	private void checkResult(QueryLSWVlanAndMacInfoRsp queryLSWVlanAndMacInfoRsp) {
		// An all-digit error text such as "42" becomes error code 42; null, empty or non-digit
		// text, including "-1", gives COLLECT_DATA_FAIL.
		String errCode = CommQueryWithConfig.getErrInfo("queryLSWVlanAndMacInfoModel");
		if (StringUtils.isNumeric(errCode)) {
			queryLSWVlanAndMacInfoRsp.setErrCode(Integer.parseInt(errCode));
		} else {
			queryLSWVlanAndMacInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}
	}


}

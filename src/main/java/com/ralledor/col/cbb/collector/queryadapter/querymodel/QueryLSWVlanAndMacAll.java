/*
 * Builds a " dynamic <type> <number>" query for one network element and turns the reply into a
 * list of VLAN/MAC/interface beans. queryLSWVlanAndMacAll validates the request, picks a queue
 * manager by role and runs the command through CommQueryWithConfig under the
 * queryLSWVlanAndMacAllModel config. handleLSWVlanAndMacInfo cuts the raw reply string into
 * brace-delimited segments, and handleIPs fills a fresh bean from each one. When no data comes
 * back, checkResult takes the error code recorded for the same model name.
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

public class QueryLSWVlanAndMacAll {
	public static final String DEVICE_TYPE_LSW_TELNET = "LSW_TELNET";
	public static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";
	private static final Logger LOGGER = LoggerFactory.getLogger(QueryLSWVlanAndMacAll.class);
	private static final String ROLE_LSW = "LSW";

	private boolean isRoleLSW(String roleName){
		return ROLE_LSW.equals(roleName);
	}

	/**
	 * Returns true as soon as any character is an ISO control character, such as tab, CR or LF,
	 * and false for an empty string; interface values are rejected by it before they are formatted
	 * into the command string.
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
	public QueryLSWVlanAndMacAllRsp queryLSWVlanAndMacAll(QueryLSWVlanAndMacAllReq req) {
		QueryLSWVlanAndMacAllRsp queryLSWVlanAndMacAllRsp = new QueryLSWVlanAndMacAllRsp();
		// The null checks come before hasControlChar so the short-circuit never hands it a null,
		// which the loop would dereference; meId and roleName are not checked here.
		if (null == req || null == req.getInterfaceType() || null == req.getInterfaceNumber()
				|| hasControlChar(req.getInterfaceType()) || hasControlChar(req.getInterfaceNumber())) {
			LOGGER.error("Invalid request params : queryLSWVlanAndMacInfo");
			queryLSWVlanAndMacAllRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
			return queryLSWVlanAndMacAllRsp;
		}

		String meId = req.getMeId();
		String interfaceType = req.getInterfaceType();
		String interfaceNumber = req.getInterfaceNumber();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("meid", meId);


		//设备类型:路由器或者交换机
		String roleName = req.getRoleName();
		// Example: type "GigabitEthernet" and number "0/0/1" give " dynamic GigabitEthernet
		// 0/0/1", leading space included.
		String cmd = String.format(Locale.ENGLISH, " dynamic %s %s", interfaceType, interfaceNumber);
		// A blank role or exactly "LSW" selects the LSW_TELNET queue manager; the match is
		// case-sensitive, so "lsw" or any other value selects BRAS_TELNET. passThroughQueue gets
		// the meId before the query runs.
		if(StringUtils.isBlank(roleName) || isRoleLSW(roleName)){
			//交换机
			OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_LSW_TELNET).passThroughQueue(req.getMeId());
		}else{
			//路由器
			OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(req.getMeId());
		}
		params.put("cmd", cmd);
		// The model name here must match the one checkResult reads error info for.
		Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
				"queryLSWVlanAndMacAllModel", params);

		// A missing reply or missing LSWVlanAndMacInfo entry counts as a collection failure; the
		// response then carries only an error code and vlanMacInfoList stays unset.
		if (null == result || null == result.get("LSWVlanAndMacInfo")) {
			LOGGER.error("the result of queryLSWVlanAndMacAll is null");
			checkResult(queryLSWVlanAndMacAllRsp);
			return queryLSWVlanAndMacAllRsp;
		}
		// Each string is the content of one {...} block; no blocks still yields a success response
		// with an empty list.
		List<String> resultList = handleLSWVlanAndMacInfo(result);
		List<QueryLSWVlanAndMacAllRspBean> resultVlanMacInfoList = new ArrayList<QueryLSWVlanAndMacAllRspBean>(result.size());
		//根据多个Hash分别获取得到vlan和mac
		QueryLSWVlanAndMacAllRspBean queryVlanMacAllRspBean = null;
		//遍历LIST进行vlan和mac地址与分别赋值
		for (String resitem : resultList) {
			queryVlanMacAllRspBean = new QueryLSWVlanAndMacAllRspBean();
			handleIPs(queryVlanMacAllRspBean, resitem);
			// Set after handleIPs, so every bean carries the request's meId, or null when it is
			// "-".
			queryVlanMacAllRspBean.setMeId(meId);
			resultVlanMacInfoList.add(queryVlanMacAllRspBean);
		}
		queryLSWVlanAndMacAllRsp.setVlanMacInfoList(resultVlanMacInfoList);
		queryLSWVlanAndMacAllRsp.setErrCode(0);
		return queryLSWVlanAndMacAllRsp;

	}

	/**
	 * Parses one segment such as "macAddress=..., vlanid=10/1/1, learnedFromInf=..." into the
	 * bean. Square brackets are removed, the text is split on commas and each piece is read as
	 * key=value; keys are trimmed and compared case-insensitively, so " vlanid" after a comma
	 * still matches. Pieces with no '=' or '=' at index 0, pieces whose trimmed value is empty,
	 * and unknown keys are skipped, and a repeated key overwrites the earlier value.
	 */
	private void handleIPs(QueryLSWVlanAndMacAllRspBean queryVlanMacAllRspBean, String resitem) {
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
				String key = lineInfo.substring(0, equateSign);
				String valueStr = lineInfo.substring(equateSign + 1).trim();
				if(key.isEmpty() || valueStr.isEmpty()){
					//this means key or value is empty, continue
					continue;
				}
				if (key.trim().equalsIgnoreCase("macAddress")) {
					// The MAC text goes through ParseUtil.parseMac before it is stored.
					String macAddress = ParseUtil.parseMac(valueStr);
					queryVlanMacAllRspBean.setMacAddress(macAddress);
				}
				if (key.trim().equalsIgnoreCase("vlanid")) {
					String vlanStr = valueStr.trim();
					//filter things like 1/1/1
					int vlanIndex = vlanStr.indexOf('/');
					if(vlanIndex > 0){
						vlanStr = valueStr.trim().substring(0, vlanIndex);
					}
					queryVlanMacAllRspBean.setVlanId(vlanStr);
				}
				if (key.trim().equalsIgnoreCase("learnedFromInf")) {
					queryVlanMacAllRspBean.setLearnedFromInf(valueStr);
				}
			}
		}
	}

	/**
	 * Collects the text between each '{' and the next '}' in the first element of the
	 * LSWVlanAndMacInfo list. Example: "[{a=1, b=2}, {a=3}]" yields "a=1, b=2" and "a=3". Each
	 * search for '{' resumes at the last '}' found; a missing key or a string with no '{' gives an
	 * empty list.
	 */
	private List<String> handleLSWVlanAndMacInfo(Map<String, List<Object>> result) {

		List<String> resultList = new ArrayList<String>(0);
		if (null != result && result.containsKey("LSWVlanAndMacInfo")) {

			String resultStr = result.get("LSWVlanAndMacInfo").get(0).toString();
			int beginIndex = 0;
			int endIndex = 0;
			while (beginIndex >= 0) {
				beginIndex = resultStr.indexOf('{', beginIndex);
				if (beginIndex < 0) {
					break;
				}

				endIndex = resultStr.indexOf('}', beginIndex);

				resultList.add(resultStr.substring(beginIndex + 1, endIndex));

				beginIndex = endIndex;
			}

		}
		return resultList;
	}

	/**
	 * This method is used for error code process
	 *  @param queryLSWVlanAndMacAllRsp response that receives the error code
	 */
	private void checkResult(QueryLSWVlanAndMacAllRsp queryLSWVlanAndMacAllRsp) {
		// An all-digit error text such as "42" becomes error code 42; null, empty or signed text
		// such as "-1" fails isNumeric and falls back to COLLECT_DATA_FAIL.
		String errCode = CommQueryWithConfig.getErrInfo("queryLSWVlanAndMacAllModel");
		if (StringUtils.isNumeric(errCode)) {
			queryLSWVlanAndMacAllRsp.setErrCode(Integer.parseInt(errCode));
		} else {
			queryLSWVlanAndMacAllRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}
	}

}

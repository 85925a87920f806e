/*
 * Queries a BRAS over its telnet queue for the access users on one interface and turns the text
 * reply into a list of user beans. queryBrasInfUser checks the request, hands the device id to the
 * BRAS_TELNET queue manager, then runs the configured "queryBrasInfUserModel" query with meid and
 * interfaceName parameters. achieveInfUse cuts the first "InfUser" value into brace-delimited
 * records. handleIPs splits each record on commas into key=value pairs, and fillInfUserRsp copies
 * the recognised keys onto a bean. When no result comes back, checkResult takes the error code
 * that the config query recorded under the same model name.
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
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接入用户信息查询Adapter
 *
 */
public class QueryBrasInfUser {
	
	/**
	 * Device type key that selects the queue manager the device id passes through before the
	 * query.
	 */
	public static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";
	/**
	 * Every "GE" in a reported interface name is replaced by this text, so "GE0/0/1" becomes
	 * "GigabitEthernet0/0/1".
	 */
	public static final String GIGABIT_ETHERNET = "GigabitEthernet";
	public static final String GE_STR = "GE";

	private static final Logger LOGGER = LoggerFactory.getLogger(QueryBrasInfUser.class);
	
	public QueryBrasInfUserRsp queryBrasInfUser(QueryBrasInfUserReq req) {
		QueryBrasInfUserRsp queryBrasInfUserRsp = new QueryBrasInfUserRsp();
		// Both meId and interfaceName must be non-null, otherwise the response carries
		// INVALID_INPUT_PARAM and a null user list.
		if (null != req && null != req.getMeId() && null != req.getInterfaceName()) {
			OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(req.getMeId());
			String meId = req.getMeId();
			String interfaceName = req.getInterfaceName();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("meid", meId);
			params.put("interfaceName", interfaceName);
			LOGGER.info("[PuerCollector QueryAdapter](queryBrasInfUser request)params:{}", params.toString());
			// The model name picks the query configuration, and checkResult reads the error code
			// under the same name, so the two strings must match.
			Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
					"queryBrasInfUserModel", params);
			// A null map or a missing "InfUser" entry returns here with a null user list and the
			// error code chosen by checkResult.
			if (null == result || null == result.get("InfUser")) {
				LOGGER.error("the result of queryBrasInfUser is null");
				checkResult(queryBrasInfUserRsp);
				return queryBrasInfUserRsp;
			} 
			// Each element is the text found between one '{' and the next '}'.
			List<String> resultList = achieveInfUse(result);
			List<QueryBrasInfUserRspBean> resultInfUserInfoList = new ArrayList<>(result.size());
			QueryBrasInfUserRspBean queryInfUserInfoRspBean = null;
			for (String resitem: resultList) {
				queryInfUserInfoRspBean = new QueryBrasInfUserRspBean();
				// Fields whose keys are absent from the record stay null on the bean.
				handleIPs(queryInfUserInfoRspBean, resitem);
				queryInfUserInfoRspBean.setMeId(meId);
				resultInfUserInfoList.add(queryInfUserInfoRspBean);
			}
			queryBrasInfUserRsp.setInfUserList(resultInfUserInfoList);
			// Zero marks success, even when the reply held no records and the list is empty.
			queryBrasInfUserRsp.setErrCode(0);
			// The guard skips building the concatenated message when info logging is off.
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("[PuerCollector QueryAdapter](queryBrasInfUser response)result:infUserList-"
						+ queryBrasInfUserRsp.getInfUserList() + " ErrCode-" + queryBrasInfUserRsp.getErrCode());
			}
			return queryBrasInfUserRsp;
		} 
		LOGGER.error("Invalid request params : queryBrasInfUserRsp");
		queryBrasInfUserRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		return queryBrasInfUserRsp;
	}

	/**
	 * 解析单个用户信息中的key=value项并填入响应元素
	 * @param queryInfUserInfoRspBean 待填充的用户信息
	 * @param ipvStr 以逗号分隔的key=value内容
	 */
	private void handleIPs(QueryBrasInfUserRspBean queryInfUserInfoRspBean, String ipvStr) {
		
		// An empty record leaves the bean with only meId set by the caller.
		if (ipvStr.isEmpty()) {
			return ;
		}
		
		// Brackets are removed before splitting, so "[interfaceName=GE0/0/1, vlan=100/200]" yields
		// "interfaceName=GE0/0/1" and " vlan=100/200", with the leading space trimmed later in
		// fillInfUserRsp.
		String[] ips = ipvStr.replace("[", "").replace("]", "").split(",");
		List<String> ipList = Arrays.asList(ips);
		String key;
		String valueStr;
		for (String lineInfo : ipList) {
			//寻找=号出现的位置
			int equateSign = lineInfo.indexOf('=', 0);
			// Items with no '=' (index -1) or that start with '=' (index 0) carry no key and are
			// skipped.
			if (equateSign <= 0) {
				continue;
			}
			//取出=号前面的内容
			key = lineInfo.substring(0, equateSign);
			//取出=号后面的内容
			valueStr = lineInfo.substring(equateSign + 1).trim();
			// Only the value is trimmed at this point, so an item such as "userIP= " is dropped
			// here.
			if (key.isEmpty() || valueStr.isEmpty()) {
				continue;
			}
			fillInfUserRsp(queryInfUserInfoRspBean, key, valueStr);
		}
	}

	/**
	 * Keys are trimmed and compared without regard to case, unknown keys are ignored, and a
	 * repeated key overwrites the earlier value.
	 */
	private void fillInfUserRsp(QueryBrasInfUserRspBean queryInfUserInfoRspBean, String key, String valueStr) {
		if (key.trim().equalsIgnoreCase("interfaceName")) {
			String portName = valueStr.replace(GE_STR, GIGABIT_ETHERNET);
			queryInfUserInfoRspBean.setInterfaceName(portName);
		}
		if (key.trim().equalsIgnoreCase("accessType")) {
			queryInfUserInfoRspBean.setAccessType(valueStr);
		}
		if (key.trim().equalsIgnoreCase("userName")) {
			queryInfUserInfoRspBean.setUserName(valueStr);
		}
		if (key.trim().equalsIgnoreCase("userIP")) {
			queryInfUserInfoRspBean.setUserIP(valueStr);
		}
		if (key.trim().equalsIgnoreCase("userMac")) {
			// The raw MAC text goes through ParseUtil.parseMac before it is stored.
			String macAddress = ParseUtil.parseMac(valueStr);
			queryInfUserInfoRspBean.setUserMac(macAddress);
		}
		if (key.trim().equalsIgnoreCase("vlan")) {
			queryInfUserInfoRspBean.setVlan(parseVlanIndex(valueStr));
		}
	}
	
	/**
	 * Keeps only the part before the first '/', so "100/200" gives "100" and "100" stays as is.
	 * "/5" is kept whole because an index of 0 fails the > 0 test.
	 */
	private String parseVlanIndex(String valueStr) {
		String vlanStr = valueStr.trim();
		int vlanIndex = vlanStr.indexOf('/');
		if (vlanIndex > 0) {
			vlanStr = valueStr.trim().substring(0, vlanIndex);
		}
		return vlanStr;
	}
	
	/**
	 * 把结果按{}切分
	 */
	private List<String> achieveInfUse(Map<String, List<Object>> result){
		// Stays empty when the map is null or has no "InfUser" key.
		List<String> resultList = new ArrayList<>(0);
		if (null != result && result.containsKey("InfUser")) {
			// Only the first element of the "InfUser" list is read, through its toString text.
			String resultStr = result.get("InfUser").get(0).toString();
			int beginIndex = 0;
			int endIndex = 0;
			// The loop ends once no further '{' is found, so "{a=1},{b=2}" yields "a=1" and then
			// "b=2".
			while (beginIndex >= 0) {
				beginIndex = resultStr.indexOf('{', beginIndex);
				if (beginIndex >= 0) {
					endIndex = resultStr.indexOf('}', beginIndex);
					resultList.add(resultStr.substring(beginIndex + 1, endIndex));
					// The next search starts at the closing brace of the record just taken.
					beginIndex = endIndex;
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Numeric error text such as "3" becomes error code 3. Null, empty or non-digit text,
	 * including a leading minus sign, gives COLLECT_DATA_FAIL.
	 */
	private void checkResult(QueryBrasInfUserRsp queryBrasInfUserRsp){
		//取查询配置后查询的错误码
		String errCode = CommQueryWithConfig.getErrInfo("queryBrasInfUserModel");
		if (StringUtils.isNumeric(errCode)) {
			queryBrasInfUserRsp.setErrCode(Integer.parseInt(errCode));
		} else {
			queryBrasInfUserRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}
	}
}

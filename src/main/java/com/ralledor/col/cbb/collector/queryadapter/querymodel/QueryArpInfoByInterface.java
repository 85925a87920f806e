/*
 * Answers an ARP lookup for one interface of one device. After checking the request, it calls
 * passThroughQueue on the SR_TELNET queue manager for the meId. It then runs the configured model
 * "queryArpInfoByInterfaceModel" through CommQueryWithConfig, with meid and interfaceName as
 * parameters. Finally it turns the "arpInfo" rows into QueryArpInfoByInterfaceRspBean entries.
 * Failures come back as an error code on the response, not as exceptions.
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

/**
 * 根据接口信息查询arp 工具类
 */
public class QueryArpInfoByInterface {
	/**
	 * SR设备类型
	 */
	public static final String DEVICE_TYPE_SR_TELNET = "SR_TELNET";
	public static final String GE_STR = "GE";
	public static final String GIGABIT_ETHERNET = "GigabitEthernet";
	/**
	 * 每一项的大小
	 */
	private static final int SIZE = 4;
	private static final int LENGTH_OF_TWO = 2;
	private static final int LENGTH_OF_THREE = 3;
	/**
	 * 
	 * @param queryArpInfoByInterfaceReq 输入参数
	 * @return QueryArpInfoByInterfaceRsp 输出参数
	 */
	public QueryArpInfoByInterfaceRsp queryArpInfoByInterface(QueryArpInfoByInterfaceReq queryArpInfoByInterfaceReq) {
		QueryArpInfoByInterfaceRsp queryArpInfoByInterfaceRsp = new QueryArpInfoByInterfaceRsp();
		// Only interfaceName is required; a null meId passes this check and is sent on as the meid
		// parameter.
		if(null == queryArpInfoByInterfaceReq || null == queryArpInfoByInterfaceReq.getInterfaceName()){
			queryArpInfoByInterfaceRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
			return queryArpInfoByInterfaceRsp;
		}
		OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_SR_TELNET).passThroughQueue(queryArpInfoByInterfaceReq.getMeId());
		
        String meId = queryArpInfoByInterfaceReq.getMeId();
        String interfaceName = queryArpInfoByInterfaceReq.getInterfaceName();
		//使用配置化进行处理
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("meid", meId);
		params.put("interfaceName", interfaceName);
		Map<String,List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,"queryArpInfoByInterfaceModel",params);
		if(null == result || null == result.get("arpInfo")){
			// If the configured error text is all digits it becomes the error code; otherwise the
			// generic collection-failure code is set.
			String errCode = CommQueryWithConfig.getErrInfo("queryArpInfoByInterfaceModel");
			if(StringUtils.isNumeric(errCode))
				queryArpInfoByInterfaceRsp.setErrCode(Integer.parseInt(errCode));
			else
				queryArpInfoByInterfaceRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
			return queryArpInfoByInterfaceRsp;
		}
		//塞入返回信息
		queryArpInfoByInterfaceRsp.setMeId(meId);
		queryArpInfoByInterfaceRsp.setInterfaceName(interfaceName);
		List<Object> resultList = result.get("arpInfo");
		int resSize = resultList.size();
		List<QueryArpInfoByInterfaceRspBean> arpInfoList = new ArrayList<QueryArpInfoByInterfaceRspBean>(resSize);
		QueryArpInfoByInterfaceRspBean queryArpInfoRspBean = null;
		String macAddress;
		String tmpInterfaceName;
		for(Object obj : resultList){
			// Each row's text has its brackets removed and is split on commas, then read in groups
			// of four: IP, MAC, interface, VLAN. Items left over beyond a multiple of four are
			// dropped. For example, six items give one bean and the last two are ignored.
			String[] ips = obj.toString().replace("[","").replace("]", "").split(",");
			List<String> li = Arrays.asList(ips);
			for(int i=0; i < li.size()/SIZE;i++){
				queryArpInfoRspBean = new QueryArpInfoByInterfaceRspBean();
				queryArpInfoRspBean.setMeId(meId);
				queryArpInfoRspBean.setIPAddress(li.get(SIZE*i).trim());
	        	macAddress = ParseUtil.parseMac(li.get(SIZE*i + 1).trim());
	        	queryArpInfoRspBean.setMac(macAddress);
				// replace rewrites every occurrence of "GE", so "GE0/0/1" becomes
				// "GigabitEthernet0/0/1".
				tmpInterfaceName = li.get(SIZE*i + 2).trim().replace(GE_STR,GIGABIT_ETHERNET);
	        	queryArpInfoRspBean.setInterfaceName(tmpInterfaceName);
	        	String vlan = li.get(SIZE * i + LENGTH_OF_THREE).trim();
	        	queryArpInfoRspBean.setVlan(vlan);
				arpInfoList.add(queryArpInfoRspBean);
			}
		}
		// When there is no complete group, the list stays null rather than empty, yet the error
		// code is still set to 0.
		if(!arpInfoList.isEmpty()){
			queryArpInfoByInterfaceRsp.setArpInfoList(arpInfoList);
		}
		queryArpInfoByInterfaceRsp.setErrCode(0);
		return queryArpInfoByInterfaceRsp;
	}
}

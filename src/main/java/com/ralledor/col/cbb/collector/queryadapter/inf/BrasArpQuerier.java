/*
 * Reads a device's ARP table in one of two ways, chosen per request. With no interface name it
 * walks eight SNMP table columns through SnmpNextChannle and regroups the values into one bean per
 * row. With an interface name it sends "display arp interface <name>" over the CLI and parses IP,
 * MAC and VLAN from the reply. The input checks in queryArpInfo return a new response, while both
 * query paths fill in and return the caller's brasArpRsp. The SNMP path keeps its parameters and
 * channel in instance fields that each call overwrites.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpBean;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpNextChannle;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.collector.queryadapter.util.ParseUtil;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrasArpQuerier {
    private static final Logger LOGGER = LoggerFactory.getLogger(BrasArpQuerier.class);

    /**
     * Column OIDs walked by the SNMP path in the order getOidList gives; parseArpInfo maps each
     * one to a single bean field.
     */
    public static final String ARP_DYN_IFINDEX_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.1";
    
    public static final String ARP_DYN_IP_ADDRESS_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.2";
    
    public static final String ARP_DYN_VRF_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.3";
    
    public static final String ARP_DYN_MAC_ADDRESS_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.11";
    
    public static final String ARP_DYN_VLAN_ID_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.12";
    
    public static final String ARP_DYN_CE_VLAN_ID_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.13";
    
    public static final String ARP_DYN_OUT_IFINDEX_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.14";
    
    public static final String ARP_DYN_EXPIRETIME_OID = "1.3.6.1.4.1.2011.5.25.123.1.17.1.15";
    
    /**
     * Row keys that begin with this prefix are skipped when beans are built.
     */
    public static final String START_STR = ".";

	private static final String ARP_INTERFACE = "display arp interface ";

	/**
	 * Initial list capacity for CLI-parsed entries. TWO_DEFAULT and FOUR_DEFAULT are the MATCH_ARP
	 * group numbers for the MAC and the VLAN line.
	 */
	private static final int TEN_DEFAULT = 10;
	
	private static final int TWO_DEFAULT = 2;
	
	private static final int FOUR_DEFAULT = 4;

	// 匹配ARP行：IP、MAC，以及可选的VLAN行
	private static final String MATCH_ARP = "(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\s*)(\\w{4}-\\w{4}-\\w{4})(.*\r\n)(\\s+[\\d/-]*\r\n)?";
	 
    /**
     * Set again by each SNMP query and used only within it. The channel is disposed before each
     * return of that method once creation has been attempted.
     */
    private CommParam commParam = null;
    private SnmpNextChannle snmpChannle = null;
	public BrasArpRsp queryArpInfo(BrasArpReq brasArpReq, BrasArpRsp brasArpRsp)throws CommException{
		BrasArpRsp brasArpInfo = new BrasArpRsp();
		// A missing request or meId, or an interface name with control characters, gives
		// INVALID_INPUT_PARAM without any device access. The name is checked because it is
		// appended to a CLI command.
		if (brasArpReq == null || brasArpReq.getMeId() == null) {
			LOGGER.error("brasArpReq is null");
			brasArpInfo.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
			return brasArpInfo;
		}
		LOGGER.info("[PuerCollector QueryAdapter]( queryArpInfo request) meID: {}, interfaceName: {}",
				brasArpReq.getMeId(), brasArpReq.getInterfaceName());
		if (brasArpReq.getInterfaceName() != null && containsControlChar(brasArpReq.getInterfaceName())) {
			LOGGER.error("interfaceName is invalid");
			brasArpInfo.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
			return brasArpInfo;
		}
		
		//如果接口为空，使用SNMP查询arp表
		if(StringUtils.isBlank(brasArpReq.getInterfaceName())){
			 brasArpInfo = queryArpInfoBySnmp(brasArpReq,brasArpRsp);
		}else{
			//如果接口不为空，使用telnet查询arp表
			brasArpInfo =  queryArpInfoByTelnet(brasArpReq,brasArpRsp);
		}
		LOGGER.info("ErrCode: {},  meID: {}, interfaceName: {}, rasArpRsp: {}", brasArpInfo.getErrCode(), 
				brasArpInfo.getMeID(), brasArpInfo.getInterfaceName(), brasArpInfo.toString());
		return brasArpInfo;
	}
	

	private BrasArpRsp queryArpInfoBySnmp(BrasArpReq brasArpReq, BrasArpRsp brasArpInfo) throws CommException {
		// If the channel cannot be created the result is DEV_COMM_FAIL. Later exits give
		// COLLECT_DATA_FAIL when the walk returns nothing, or 0 on success.
		commParam = CommParamUtil.getNeCommPara(brasArpReq.getMeId());
        snmpChannle = new SnmpNextChannle();
        if (snmpChannle.create(commParam) == Constants.FLAG_FALSE) {
            LOGGER.error("snmp channle create error.");
            snmpChannle.dispose();
            brasArpInfo.setErrCode(ErrCodeBean.DEV_COMM_FAIL);
            return brasArpInfo;
        }
        List<String> list = getOidList();
        Map<String, Map<String,String>> result = new HashMap<String, Map<String,String>>();
        Set<String> cmds = new HashSet<String>();
        // Each send carries a one-element set, so the columns are walked one at a time. Results
        // are merged per outer key: a row key K returned by both the IFINDEX walk and the IP walk
        // ends up as one inner map holding both OIDs. parseArpInfo relies on the inner keys being
        // the column OIDs.
        for (String mib : list) {
            cmds.add(mib);
            Map<String, Map<String,String>> mibRet = snmpChannle.send(cmds);
            if (mibRet != null) {
                for (Map.Entry<String, Map<String,String>> entry : mibRet.entrySet()) {
                	Map<String,String> value = entry.getValue();
                	if(result.containsKey(entry.getKey())){
                		result.get(entry.getKey()).putAll(value);
                	}else{
                		result.put(entry.getKey(), value);
                	}
				}
            }
            cmds.remove(mib);
        }
		// No data from any of the eight columns counts as a failed collection.
		if (result.isEmpty()) {
            LOGGER.error("snmp channle collect data failed, result size is zero.");
            brasArpInfo.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            snmpChannle.dispose();
            return brasArpInfo;
        }

		List<BrasArpBean> arpInfo = new ArrayList<BrasArpBean>(result.size());
		// One bean is built per row key, so the list can hold fewer beans than the capacity
		// reserved when some keys are skipped.
		for (Map.Entry<String, Map<String, String>> entry : result.entrySet()) {
			BrasArpBean brasArpBean = new BrasArpBean();
			if (!entry.getKey().startsWith(START_STR)) {
				this.parseArpInfo(entry, brasArpBean);
				arpInfo.add(brasArpBean);
			}
		}
		
		brasArpInfo.setArpInfo(arpInfo);
		brasArpInfo.setErrCode(0);
        snmpChannle.dispose();
        return brasArpInfo;
	}
	
	// 命令参数中不允许出现换行等控制字符
	private static boolean containsControlChar(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fixed walk order of the eight columns; adding a column also needs a matching branch in
	 * parseArpInfo.
	 */
	private List<String> getOidList() {
        List<String> list = new ArrayList<String>();
        list.add(ARP_DYN_IFINDEX_OID);
        list.add(ARP_DYN_IP_ADDRESS_OID);
        list.add(ARP_DYN_VRF_OID);
        list.add(ARP_DYN_MAC_ADDRESS_OID);
        list.add(ARP_DYN_VLAN_ID_OID);
        list.add(ARP_DYN_CE_VLAN_ID_OID);
        list.add(ARP_DYN_OUT_IFINDEX_OID);
        list.add(ARP_DYN_EXPIRETIME_OID);
        return list;
    }
	
	
	/**
	 * Sends the one command and parses its reply. A nonzero send result is returned as the error
	 * code, and a missing reply gives COLLECT_DATA_FAIL.
	 */
	private BrasArpRsp queryArpInfoByTelnet(BrasArpReq brasArpReq, BrasArpRsp brasArpInfo)throws CommException{
        StringBuilder cmdSb = new StringBuilder();
        cmdSb.append(ARP_INTERFACE).append(brasArpReq.getInterfaceName());
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(brasArpReq.getMeId());
        cliMsg.addCmd(cmdSb.toString());
        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);
        // Copied before the result check, so a failed send still reports its connection error.
        brasArpInfo.setConnectErrCode(cliMsg.getErrcode());
        if(0!= errCode){
        	brasArpInfo.setErrCode(errCode);
        	return brasArpInfo;
        }
        
        if (ret.containsKey(cmdSb.toString())
                && null != ret.get(cmdSb.toString())) {
            String rsp = ret.get(cmdSb.toString());
            List<BrasArpBean> brasArpBeans = new ArrayList<BrasArpBean>(TEN_DEFAULT);
            BrasArpBean brasArpBean = null;
            String ip = null;
            String mac = null;
            String vlanID = null;
            //全角=》半角
            rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC); 
            Pattern pattern = Pattern.compile(MATCH_ARP);
            Matcher matcher = pattern.matcher(rsp);
            while (matcher.find()) {
            	brasArpBean = new BrasArpBean();
            	ip = matcher.group(1).trim();
            	mac = ParseUtil.parseMac(matcher.group(TWO_DEFAULT).trim());
            	vlanID = matcher.group(FOUR_DEFAULT);
            	if(vlanID != null){
            		// The VLAN is the part before the first '/', so "100/-" gives "100". A row
            		// with no continuation line keeps a null VLAN.
            		vlanID = vlanID.trim().split("/")[0];
            	}
            	brasArpBean.setDynIpAdd(ip);
            	brasArpBean.setDynMacAdd(mac);
            	brasArpBean.setDynVlanId(vlanID);
            	brasArpBeans.add(brasArpBean);
        	}
            brasArpInfo.setArpInfo(brasArpBeans);
            // If no line matches, an empty list is returned with code 0.
            brasArpInfo.setErrCode(0);
        }else{
        	brasArpInfo.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        }
        return brasArpInfo;
	}
	
	
	/**
	 * Each inner key is compared with the column OIDs and sets at most one field. Keys outside the
	 * eight are ignored, and columns the row lacks leave their field unset.
	 */
	private void parseArpInfo(Map.Entry<String, Map<String, String>> entry, BrasArpBean brasArpBean) {
		Map<String, String> everyArpInfo = entry.getValue();
		for(Map.Entry<String, String> value : everyArpInfo.entrySet()){
			if(ARP_DYN_IFINDEX_OID.equals(value.getKey())){
        		brasArpBean.setDynIfIndex(value.getValue());
        	}else if(ARP_DYN_IP_ADDRESS_OID.equals(value.getKey())){
        		brasArpBean.setDynIpAdd((value.getValue()));
        	}else if(ARP_DYN_VRF_OID.equals(value.getKey())){
        		brasArpBean.setDynVrf(value.getValue());
        	}else if(ARP_DYN_MAC_ADDRESS_OID.equals(value.getKey())){
        		brasArpBean.setDynMacAdd(value.getValue());
        	}else if(ARP_DYN_VLAN_ID_OID.equals(value.getKey())){
        		brasArpBean.setDynVlanId(value.getValue());
        	}else if(ARP_DYN_CE_VLAN_ID_OID.equals(value.getKey())){
        		brasArpBean.setDynCeVlanId(value.getValue());
        	}else if(ARP_DYN_OUT_IFINDEX_OID.equals(value.getKey())){
        		brasArpBean.setDynOutIfIndex(value.getValue());
        	}else if(ARP_DYN_EXPIRETIME_OID.equals(value.getKey())){
        		brasArpBean.setDynExpireTime(value.getValue());
        	}
		}
	}
}

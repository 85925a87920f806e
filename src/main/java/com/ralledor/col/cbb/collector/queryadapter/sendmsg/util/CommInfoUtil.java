/*
 * Looks up a device's login records by its management IP through a REST query and turns each SSH
 * or telnet record into a protocol parameter stored on the given CommParam. buildCommInfo issues
 * the query and walks the returned objects; transCommParam picks the builder by protocol code, and
 * the SSH and telnet builders share transHostIP and mirror each other's elevated-login handling. A
 * null response, non-200 status or missing objects list is logged and leaves the CommParam
 * unchanged.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.protocol.restproxy.ssh.model.SSHParam;
import com.ralledor.col.cbb.protocol.restproxy.telnet.model.TelParam;
import com.ralledor.col.cbb.protocol.sshkey.RestSSHKey;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从inv查询登录信息并转换为CommParam中的协议参数
 * 
 */
public class CommInfoUtil {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(CommInfoUtil.class);
	
	 /**
	  * Only HTTP 200 counts as success; any other status is logged and ends the lookup.
	  */
	 private static final int STATUS_OK = 200;
	 
	 /**
	  * The login-info endpoint; it is queried with GET, and the query string carries the fields
	  * and filter parameters.
	  */
	 private static final String COMM_URL = "/rest/resdiscoveryservice/v1/resources/login-info";
	    
	 private static final String ATTR_PARAM = "fields";
	    
	 private static final String ALL = "all";
	 
	 private static final String COMMONPARA_PROTOCOL = "protocol";
		/**
		 * 协议版本
		 */
		private static final String COMMONPARA_VERSION = "version";
		/**
		 * cli端口value
		 */
		private static final String COMMONPARA_PORT = "port_number";
		/**
		 * cli用户名
		 */
		private static final String COMMONPARA_USER = "user_name";
		/**
		 * cli密码
		 */
		private static final String COMMONPARA_PD = "password";

		/**
		 * Protocol codes as text; transCommParam acts on the SSH and telnet codes and logs every
		 * other value.
		 */
		private static final String COMMONPARA_PROTOCOL_SSH = "0";

		private static final String COMMONPARA_PROTOCOL_TELNET = "1";

		private static final String COMMONPARA_PROTOCOL_NETCONF = "3";
		
		/**
		 * Key for the user's SSH key, passed to SSHParam as text, or empty when the record lacks
		 * it.
		 */
		private static final String COMMONPARA_USERSSHKEY = "usersshkey";
		/**
		 * 是否用提权用户
		 */
		private static final String COMMONPARA_ENABLE_SUPER = "enable_super";
		/**
		 * 提权用户登录级别
		 */
		private static final String COMMONPARA_SUPER_LEVEL = "super_level";
		/**
		 * 提权用户登录密码
		 */
		private static final String COMMONPARA_SUPER_PRIVACY = "super_password";
		/**
		 * 提权用户登录命令
		 */
		private static final String COMMONPARA_SUPER_OPERATE = "super_operate";
		
		private static final String IPADDRESS         = "ipAddr";
		
		/**
		 * 解析inv中给的登录信息转成commParam
		 */
		public static void buildCommInfo(CommParam commParam){
			try {
				String ip = commParam.getManageIp();
			    Map<String,Object> filterData = new HashMap<>();
			    filterData.put("ips", ip);
			    // The filter is nested JSON: filterDsc holds the query with an :ips placeholder,
			    // and filterData holds the already serialised string {"ips": <manage IP>}, while
			    // fields=all asks for every attribute.
			    Map<String,Object> filter = new HashMap<>();
			    filter.put("filterDsc", "ip_addr in (:ips)");
			    filter.put("filterData", JsonUtil.toJson(filterData));
			 	RestfulParametes restparametes = new RestfulParametes();
			 	restparametes.put(ATTR_PARAM, ALL);
			 	restparametes.put("filter", JsonUtil.toJson(filter));
				RestfulResponse rsp = RestfulProxy.get(COMM_URL, restparametes);
				if(rsp == null){
					LOGGER.error("ne ip {} getCommInfo from inv but rsp is null",ip);
					return;
				}
				if (STATUS_OK != rsp.getStatus()) {
					LOGGER.error("ne ip {} getCommInfo from inv but status is {}",ip,rsp.getStatus());
					return;
				}
				// Only ServiceException is caught here; a parse or cast failure, or a bad number
				// in a record, propagates to the caller.
				Map<String,Object> invRsp = (Map<String,Object>) com.huawei.bsp.util.JsonUtil.parseJsonToJava(rsp.getResponseContent(), Map.class);
				if(null == invRsp.get("objects")) {
					LOGGER.error("ne ip {} getCommInfo from inv but rsp is empty",ip);
					return;
				}
				
				List<Map<String,Object>> paraList = (List<Map<String,Object>>) invRsp.get("objects");
				// Records are applied in order, so when two records share a protocol the later one
				// replaces the earlier entry in the protocol map.
				paraList.forEach(map->transCommParam(map,commParam));
				
			}catch(ServiceException e) {
				LOGGER.error("ne ip {} getCommInfo from inv exception {}",commParam.getManageIp() ,e);
			}
		}
		
		private static void transCommParam(Map<String,Object> commInfoMap , CommParam commParam){
			if (null == commInfoMap.get(COMMONPARA_PROTOCOL)) {
				LOGGER.error("ne ip {} has no protocol",commParam.getManageIp());
				return;
			}
			// The code is compared as text, so "0" selects SSH and "1" telnet.
			String protocol = commInfoMap.get(COMMONPARA_PROTOCOL).toString();
			if (protocol.equals(COMMONPARA_PROTOCOL_SSH)) { // ssh
				transSSHParam(commInfoMap,commParam);
				
			} 
			else if (protocol.equals(COMMONPARA_PROTOCOL_TELNET)) { // 获取telnet参数
				transTelnetParam(commInfoMap,commParam);
			}
			else {
				LOGGER.error("ne ip {} 's protocol {} cannot trans to commParam",commParam.getManageIp() ,protocol);
			}
		}
		
		private static void transSSHParam(Map<String,Object> commInfoMap , CommParam commParam) {
			// Absent keys leave port 0 and empty user name and password; a key that is present
			// must hold a non-null value, because toString is called on it.
			int port = 0;
			String username = "";
			String pass = "";
			if (commInfoMap.containsKey(COMMONPARA_PORT)) { // 尝试设置ssh端口
				port = Integer.parseInt(commInfoMap.get(COMMONPARA_PORT).toString());
			}
			if (commInfoMap.containsKey(COMMONPARA_USER)) {
				username = commInfoMap.get(COMMONPARA_USER).toString();
			}
			// The host IP is resolved before the fingerprint lookup, which needs the user name,
			// host and port together.
			String hostIp = transHostIP(commInfoMap,commParam);
			if (commInfoMap.containsKey(COMMONPARA_PD)) {
				pass = commInfoMap.get(COMMONPARA_PD).toString();
			}
			String userSshKey = ""; 
			if (commInfoMap.containsKey(COMMONPARA_USERSSHKEY)) {
				userSshKey = commInfoMap.get(COMMONPARA_USERSSHKEY).toString();
			}
			String nesshkey = RestSSHKey.getSSHkeyFingerPrint(username,hostIp, port);
			SSHParam param = new SSHParam(hostIp, username, pass, port, nesshkey, userSshKey);
			// Elevated-login fields are set on the built SSHParam before it is stored, so the
			// stored object is complete.
			transSSHSuperParam(commInfoMap,param);
			commParam.addProtElement(ProtocolType.SSHV2, param);
		}
		
		private static void transTelnetParam(Map<String,Object> commInfoMap , CommParam commParam) {
			TelParam param = new TelParam();
			// Telnet fields missing from the record are not set and keep whatever TelParam starts
			// with.
			if (commInfoMap.containsKey(COMMONPARA_PORT)) { // 尝试设置telnet端口
				param.setPort(Integer.parseInt(commInfoMap.get(COMMONPARA_PORT).toString()));
			}
			if (commInfoMap.containsKey(COMMONPARA_USER)) {
				param.setUserName(commInfoMap.get(COMMONPARA_USER).toString());
			}
			param.setHostIP(transHostIP(commInfoMap,commParam));
			if (commInfoMap.containsKey(COMMONPARA_PD)) {
				param.setPaswd(commInfoMap.get(COMMONPARA_PD).toString());
			}
			transSuperParam(commInfoMap,param);
			commParam.addProtElement(ProtocolType.TELNET, param);
		}
		
		/**
		 * Enable flag, level and operate are parsed as integers, so non-numeric text throws
		 * NumberFormatException; the password is copied as text.
		 */
		private static void transSSHSuperParam(Map<String,Object> commInfoMap , SSHParam param) {
			if (commInfoMap.containsKey(COMMONPARA_ENABLE_SUPER)) { // 是否用提权用户
				param.setEnableSuper(Integer.parseInt(commInfoMap.get(COMMONPARA_ENABLE_SUPER).toString()));
			}
			if (commInfoMap.containsKey(COMMONPARA_SUPER_LEVEL)) {
				param.setSuperLevel(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_LEVEL).toString()));
			}
			if (commInfoMap.containsKey(COMMONPARA_SUPER_PRIVACY)) {
				param.setSuperPassword(commInfoMap.get(COMMONPARA_SUPER_PRIVACY).toString());
			}
			if (commInfoMap.containsKey(COMMONPARA_SUPER_OPERATE)) {
				param.setSuperOperate(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_OPERATE).toString()));
			}
		}
		
		/**
		 * Same mapping as transSSHSuperParam, applied to a TelParam; the two must change together
		 * to keep SSH and telnet consistent.
		 */
		private static void transSuperParam(Map<String,Object> commInfoMap , TelParam param) {
			if (commInfoMap.containsKey(COMMONPARA_ENABLE_SUPER)) { // 是否用提权用户
				param.setEnableSuper(Integer.parseInt(commInfoMap.get(COMMONPARA_ENABLE_SUPER).toString()));
			}
			if (commInfoMap.containsKey(COMMONPARA_SUPER_LEVEL)) {
				param.setSuperLevel(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_LEVEL).toString()));
			}
			if (commInfoMap.containsKey(COMMONPARA_SUPER_PRIVACY)) {
				param.setSuperPassword(commInfoMap.get(COMMONPARA_SUPER_PRIVACY).toString());
			}
			if (commInfoMap.containsKey(COMMONPARA_SUPER_OPERATE)) {
				param.setSuperOperate(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_OPERATE).toString()));
			}
		}
		
		/**
		 * Prefers the record's ipAddr; an empty value or the literal text "null" falls back to the
		 * CommParam manage IP, e.g. ipAddr "" yields the manage IP.
		 */
		private static String transHostIP(Map<String,Object> commInfoMap , CommParam commParam) {
			if(commInfoMap.containsKey(IPADDRESS) &&  null != commInfoMap.get(IPADDRESS)) {
				String hostIP = commInfoMap.get(IPADDRESS).toString();
				if (!(hostIP.isEmpty() || StringUtils.equals(hostIP, "null"))) {
					return hostIP;
				} 
			}
			return commParam.getManageIp();
		}
}

/*
 * Runs CLI display commands on a device chosen by meID and turns the text output into response
 * beans. It handles four queries: one access user by IP address, the access users on a port, the
 * VRRP virtual MACs on an interface, and VRRP IDs with their interfaces. Each public query follows
 * the same path: validate the request, build the command text, send it in a CliMsg through
 * MsgSender, and copy the connection error code. It then looks the output up by the exact command
 * string, NFKC-normalizes it and collects regex matches. No state is shared between calls, and
 * hasControlChar screens every parameter that is spliced into a command.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVRIDAndIntfBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVRIDAndIntfReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVRIDAndIntfRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVirtualMacBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpVirtualMacRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessTableBean;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessTableReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.util.ParseUtil;

import java.text.Normalizer;
import java.text.Normalizer.Form;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询用户,接口板相关数据类
 * 
 */
public final class UserAccessInfoQuerier {
	/**
	 * The constant QUERY_ACCESS_USER_INTERFACE_CMD
	 */
	public static final String QUERY_ACCESS_USER_INTERFACE_CMD = "display access-user interface";
	/**
	 * The constant QUERY_VRRP_VIRTUAL_MAC_CMD
	 */
	public static final String QUERY_VRRP_VIRTUAL_MAC_CMD ="display vrrp interface";
	/**
	 * The constant QUERY_VRRP_VRID_INTERFACE_CMD
	 */
	public static final String QUERY_VRRP_VRID_INTERFACE_CMD ="display vrrp brief";
	
	/**
     * The constant BLANK_SPACE
     */
    public static final String BLANK_SPACE = " ";
	/**
	 * The constant USER_INFO_REGEX
	 */
	public static final String USER_INFO_REGEX = "(User access interface\\s*:)(.*)[\\s\\S]*(User MAC\\s*:)(.*)[\\s\\S]*(User IP address\\s*:)(.*)[\\s\\S]*User";
	/**
	 * The constant USER_ACCESS_INFO_REGEX
	 */
	public static final String USER_ACCESS_INFO_REGEX = "(\\w{4}-\\w{4}-\\w{4})\\s+(\\d+|-)";
	/**
	 * The constant VRRP_VIRTUAL_MAC_REGEX
	 */
	public static final String VRRP_VIRTUAL_MAC_REGEX = "Virtual MAC\\s:\\s(\\w+-\\w+-\\w+)";
	/**
	 * The constant VRRP_VRID_INTERFACE_REGEX
	 */
	public static final String VRRP_VRID_INTERFACE_REGEX = "(\\d+)\\s+\\S+\\s+((\\w+-\\w+\\d+.\\d+)|(\\w+\\d+/\\d+/\\d+.\\d+))";
	
	/**
	 * The Log
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(UserAccessInfoQuerier.class);

    /**
     * headName依次为display access-user ip-address
     */
    private static final String[] QUERY_BRAS_USER_INFO_CMD = {"display access-user ip-address", "vpn-instance"};
	
	/**
	 * LENGTH_OF_TWO
	 */
	private static final int LENGTH_OF_TWO = 2;
	/**
	 * LENGTH_OF_SIX
	 */
	private static final int LENGTH_OF_SIX = 6;
	
	/**
	 * Group index of the user MAC in USER_INFO_REGEX; LENGTH_OF_TWO and LENGTH_OF_SIX pick the
	 * interface and IP address groups the same way.
	 */
	private static final int LENGTH_OF_FOUR = 4;
	/**
	 * LENGTH_OF_TEN
	 */
	private static final int LENGTH_OF_TEN = 10;
	
	/**
	 * Instantiates a new <tt>UserAccessInfoQuerier</tt>.
	 */
	private UserAccessInfoQuerier() {
		
	}

	/**
	 * 判断命令参数中是否含有控制字符
	 */
	private static boolean hasControlChar(String value) {
		// A null value counts as free of control characters, so a value that must be present has
		// to be checked for null separately, as queryUserAccessVpnData does for the IP address.
		if (null == value) {
			return false;
		}
		// Any ISO control character, such as a line feed or carriage return, rejects the value, so
		// a parameter appended to the command text cannot carry a line break or other control
		// code.
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 查询用户层的用户信息
	 * 
	 * @param userAccessVpnReq
	 *            query parameter
	 * @return UserAccessVpnRsp
	 */
	public static UserAccessVpnRsp queryUserAccessVpnData(UserAccessVpnReq userAccessVpnReq) {
		// The response is created first so every early return still hands back an object that
		// carries an error code.
		final UserAccessVpnRsp userAccessVpnRsp = new UserAccessVpnRsp();
        // The VPN name may be null and is then left out of the command, but when present it must
        // be free of control characters, like the required IP address.
        if (null == userAccessVpnReq || null == userAccessVpnReq.getIpAddress()
        	|| hasControlChar(userAccessVpnReq.getIpAddress()) || hasControlChar(userAccessVpnReq.getVpnName())) {
    		LOGGER.error("Invalid request params : queryUserAccessVpnData");
            userAccessVpnRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return userAccessVpnRsp;
        }
		// The meID is copied before sending, so even a failed send reports which device was
		// queried.
		userAccessVpnRsp.setMeID(userAccessVpnReq.getMeID());

		StringBuffer cmdSb = new StringBuffer();
		cmdSb.append(QUERY_BRAS_USER_INFO_CMD[0]).append(BLANK_SPACE).append(userAccessVpnReq.getIpAddress());
		if (null != userAccessVpnReq.getVpnName()) {
            cmdSb.append(BLANK_SPACE);
            cmdSb.append(QUERY_BRAS_USER_INFO_CMD[1]);
            cmdSb.append(BLANK_SPACE);
            cmdSb.append(userAccessVpnReq.getVpnName());
        }

		CliMsg cliMsg = new CliMsg();
		cliMsg.setMeid(userAccessVpnReq.getMeID());
		cliMsg.addCmd(cmdSb.toString());

		Map<String, String> ret = new HashMap<String, String>();
		// MsgSender fills ret keyed by command text, and its return code decides success; the
		// CliMsg error code is copied before that check, so it reaches the caller on failure as
		// well.
		int errCode = MsgSender.send(cliMsg, ret);
		userAccessVpnRsp.setConnectErrCode(cliMsg.getErrcode());
		if (0 != errCode) {
			userAccessVpnRsp.setErrCode(errCode);
			LOGGER.error("send cmd to query userAccessVpnData fail,the errCode is {}", errCode);
			return userAccessVpnRsp;
		}
		
		// The lookup uses the same string that was added to the CliMsg, so any change to how the
		// command is built must keep both uses identical.
		String rsp = ret.get(cmdSb.toString());
		if (null == rsp) {
			LOGGER.error("QUERY_BRAS_USER_INFO_CMD query result fail");
			userAccessVpnRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
			return userAccessVpnRsp;
		}
		// NFKC folds compatibility forms, such as full-width letters and colons, into plain forms
		// before the English labels in USER_INFO_REGEX are matched.
		rsp = Normalizer.normalize(rsp, Form.NFKC);
		final Pattern userInfoPattern = Pattern.compile(USER_INFO_REGEX);
		final Matcher userInfoMatcher = userInfoPattern.matcher(rsp);
		
		// Groups 2, 4 and 6 hold the text after the interface, MAC and IP labels; each find
		// overwrites the response fields, so when the output matches more than once the last match
		// wins.
		while (userInfoMatcher.find()) {
			// SlotId, CardId, PortId
			userAccessVpnRsp.setUserInterface(userInfoMatcher.group(LENGTH_OF_TWO).trim());
			// third area is format mac
			final String formatMac = ParseUtil.parseMac(userInfoMatcher.group(LENGTH_OF_FOUR).trim());
			userAccessVpnRsp.setUserMac(formatMac);
			// forth is user Ip
			userAccessVpnRsp.setIpAddress(userInfoMatcher.group(LENGTH_OF_SIX).trim());
		}

		// Success requires all three fields; if the labels never line up, the fields stay null and
		// the result is COLLECT_DATA_FAIL rather than a partial answer.
		if (null != userAccessVpnRsp.getUserInterface() && null != userAccessVpnRsp.getUserMac()
				&& null != userAccessVpnRsp.getIpAddress()) {
			userAccessVpnRsp.setErrCode(0);
		} else {
			LOGGER.error("matcher is failed");
			userAccessVpnRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}

		return userAccessVpnRsp;
	}
	
	/**
	 * 查询接入用户表
	 * 
	 * @param userAccessTableReq
	 *            query parameter
	 * @return UserAccessTableRsp
	 */
	public static UserAccessTableRsp queryUserAccessTable(UserAccessTableReq userAccessTableReq) {
        final UserAccessTableRsp userAccessTableRsp = new UserAccessTableRsp();
        // Both meID and port name must be non-blank, because the port name completes the command
        // text.
        if (null == userAccessTableReq || StringUtils.isBlank(userAccessTableReq.getMeID())
        	|| StringUtils.isBlank(userAccessTableReq.getPortName())
        	|| hasControlChar(userAccessTableReq.getPortName())) {
    		LOGGER.error("invalid params : queryUserAccessTable");
            userAccessTableRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return userAccessTableRsp;
        }

		StringBuffer cmdSb = new StringBuffer();
		// Example: port GigabitEthernet0/0/1 gives "display access-user interface
		// GigabitEthernet0/0/1".
		cmdSb.append(QUERY_ACCESS_USER_INTERFACE_CMD).append(BLANK_SPACE).append(userAccessTableReq.getPortName());

		CliMsg cliMsg = new CliMsg();
		cliMsg.setMeid(userAccessTableReq.getMeID());
		cliMsg.setParam(userAccessTableReq.getPortName());
		cliMsg.addCmd(cmdSb.toString());

		Map<String, String> ret = new HashMap<String, String>();
		int errCode = MsgSender.send(cliMsg, ret);
		userAccessTableRsp.setConnectErrCode(cliMsg.getErrcode());
		if (0 != errCode) {
			userAccessTableRsp.setErrCode(errCode);
			LOGGER.error("send cmd to query queryUserAccessTable fail,the errCode is {}", errCode);
			return userAccessTableRsp;
		}
		
		// Identifiers are copied onto the response only after a successful send, so a failed send
		// returns a response without meID or port name.
		userAccessTableRsp.setMeID(userAccessTableReq.getMeID());
		userAccessTableRsp.setPortName(userAccessTableReq.getPortName());
		
		// uatb is a template carrying meID and port name, which fillUserAccessTable copies into
		// each parsed row.
		final UserAccessTableBean uatb = new UserAccessTableBean();
		uatb.setMeID(userAccessTableReq.getMeID());
		uatb.setPortName(userAccessTableReq.getPortName());
		
		StringBuffer sbu = new StringBuffer();
		
		// A missing key and a null value are both treated as a failed collection.
		if (ret.containsKey(cmdSb.toString()) && null != ret.get(cmdSb.toString())) {
			fillUserAccessTable(userAccessTableRsp, cmdSb, ret, uatb, sbu);
		} else {
			LOGGER.error("QUERY_ACCESS_USER_INTERFACE_CMD query result fail");
			userAccessTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}

		return userAccessTableRsp;
	}
	/**
	 * 解析接入用户表查询结果，每个用户MAC和VLAN生成一条记录
	 * 
	 */
	private static void fillUserAccessTable(UserAccessTableRsp userAccessTableRsp, StringBuffer cmdSb,
	    Map<String, String> ret, UserAccessTableBean uatb, StringBuffer sbu) {
		// Called only after the caller has confirmed the output exists, so rsp is non-null here.
		String rsp = ret.get(cmdSb.toString());
		rsp = Normalizer.normalize(rsp, Form.NFKC);
		// Each match is a MAC written as three hyphen-joined groups of four word characters, then
		// whitespace and a VLAN number or a lone hyphen; e.g. "00e0-fc12-3456   100" gives MAC
		// "00e0-fc12-3456" and VLAN "100", while a "-" VLAN is kept as the text "-".
		final Pattern patternCpe = Pattern.compile(USER_ACCESS_INFO_REGEX);
		final Matcher matcherCpe = patternCpe.matcher(rsp);
		String uMac = "";
		String vid = "";
		
        final List<UserAccessTableBean> list = new ArrayList<UserAccessTableBean>(LENGTH_OF_TEN);
		// One bean is added per match, in output order, so a line repeated in the output produces
		// duplicate beans.
		while (matcherCpe.find()) {
			uMac = matcherCpe.group(1).trim();
			vid = matcherCpe.group(2).trim();
			final UserAccessTableBean userBean = new UserAccessTableBean();
			userBean.setMeID(uatb.getMeID());
			userBean.setPortName(uatb.getPortName());
			userBean.setUserMac(uMac);
			userBean.setVlanId(vid);
			list.add(userBean);
			sbu.append(" userMac-").append(uMac).append(" vlanid-").append(vid);
		}

		// Success is reported even when nothing matched, so a port with no users yields error code
		// 0 and an empty list.
		userAccessTableRsp.setErrCode(0);
		userAccessTableRsp.setUserAccessTableList(list);
	}
	/**
	 * 获取VRRP组的虚拟MAC列表
	 * 
	 * @param userAccessTableReq
	 *            query parameter
	 * @return VrrpVirtualMacRsp
	 */
	public static VrrpVirtualMacRsp queryVrrpVirtualMac(UserAccessTableReq userAccessTableReq) {
        final VrrpVirtualMacRsp vrrpVirtualMacRsp = new VrrpVirtualMacRsp();
        if (null == userAccessTableReq || StringUtils.isBlank(userAccessTableReq.getMeID())
        	|| StringUtils.isBlank(userAccessTableReq.getPortName())
        	|| hasControlChar(userAccessTableReq.getPortName())) {
    		LOGGER.error("invalid params : queryVrrpVirtualMac");
            vrrpVirtualMacRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vrrpVirtualMacRsp;
        }

		StringBuffer cmdSb = new StringBuffer();
		// Example: interface Vlanif10 gives "display vrrp interface Vlanif10", which is also the
		// key for reading the output back.
		cmdSb.append(QUERY_VRRP_VIRTUAL_MAC_CMD).append(BLANK_SPACE).append(userAccessTableReq.getPortName());

		CliMsg cliMsg = new CliMsg();
		cliMsg.setMeid(userAccessTableReq.getMeID());
		cliMsg.setParam(userAccessTableReq.getPortName());
		cliMsg.addCmd(cmdSb.toString());

		Map<String, String> ret = new HashMap<String, String>();
		int errCode = MsgSender.send(cliMsg, ret);
		vrrpVirtualMacRsp.setConnectErrCode(cliMsg.getErrcode());
		if (0 != errCode) {
			vrrpVirtualMacRsp.setErrCode(errCode);
			return vrrpVirtualMacRsp;
		}
		
		vrrpVirtualMacRsp.setMeID(userAccessTableReq.getMeID());
		vrrpVirtualMacRsp.setPortName(userAccessTableReq.getPortName());

		if (ret.containsKey(cmdSb.toString()) && null != ret.get(cmdSb.toString())) {
			String rsp = ret.get(cmdSb.toString());
			rsp = Normalizer.normalize(rsp, Form.NFKC);
			// The pattern needs exactly one whitespace character on each side of the colon, e.g.
			// "Virtual MAC : 0000-5e00-0101" yields "0000-5e00-0101"; every VRRP group in the
			// output adds one bean.
			final Pattern patternCpe = Pattern.compile(VRRP_VIRTUAL_MAC_REGEX);
			final Matcher matcherCpe = patternCpe.matcher(rsp);
			String vMac = "";
			final List<VrrpVirtualMacBean> list = new ArrayList<VrrpVirtualMacBean>();
			while (matcherCpe.find()) {
				vMac = matcherCpe.group(1).trim();
				final VrrpVirtualMacBean vvmb = new VrrpVirtualMacBean();
				vvmb.setMeID(userAccessTableReq.getMeID());
				vvmb.setPortName(userAccessTableReq.getPortName());
				vvmb.setVirtualMac(vMac);
				list.add(vvmb);
			}

			// No matches still counts as success, with an empty list.
			vrrpVirtualMacRsp.setErrCode(0);
			vrrpVirtualMacRsp.setVirtualMacList(list);
		} else {
			vrrpVirtualMacRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}

		return vrrpVirtualMacRsp;
	}
	/**
	 * 获取VRRP接口VRID列表
	 * 
	 * @param vrrpVRIDAndIntfReq
	 *            query parameter
	 * @return VrrpVRIDAndIntfRsp
	 */
	public static VrrpVRIDAndIntfRsp queryVrrpVRIDAndIntf(VrrpVRIDAndIntfReq vrrpVRIDAndIntfReq) {
        final VrrpVRIDAndIntfRsp vrrpVRIDAndIntfRsp = new VrrpVRIDAndIntfRsp();
        // Only meID is checked because the command takes no parameter, so there is nothing to
        // screen for control characters.
        if (null == vrrpVRIDAndIntfReq || StringUtils.isBlank(vrrpVRIDAndIntfReq.getMeID())) {
    		LOGGER.error("invalid params : queryVrrpVRIDAndIntf");
            vrrpVRIDAndIntfRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vrrpVRIDAndIntfRsp;
        }

		CliMsg cliMsg = new CliMsg();
		cliMsg.setMeid(vrrpVRIDAndIntfReq.getMeID());
		// The fixed command string is also the key used to read the output back from ret.
		cliMsg.addCmd(QUERY_VRRP_VRID_INTERFACE_CMD);
		
		// Unlike the port-based queries, meID is set before sending, so a failed send still
		// reports it.
		vrrpVRIDAndIntfRsp.setMeID(vrrpVRIDAndIntfReq.getMeID());

		Map<String, String> ret = new HashMap<String, String>();
		int errCode = MsgSender.send(cliMsg, ret);
		vrrpVRIDAndIntfRsp.setConnectErrCode(cliMsg.getErrcode());
		if (0 != errCode) {
			vrrpVRIDAndIntfRsp.setErrCode(errCode);
			LOGGER.error("send cmd to query queryVrrpVRIDAndIntf fail,the errCode is {}", errCode);
			return vrrpVRIDAndIntfRsp;
		}

		if (ret.containsKey(QUERY_VRRP_VRID_INTERFACE_CMD) && null != ret.get(QUERY_VRRP_VRID_INTERFACE_CMD)) {
			String rsp = ret.get(QUERY_VRRP_VRID_INTERFACE_CMD);
			rsp = Normalizer.normalize(rsp, Form.NFKC);
			// Each match is a VRRP ID, one skipped non-space column, and an interface of the form
			// word-wordN.N or wordN/N/N.N; e.g. "1  Master  GigabitEthernet0/0/1.10" gives VRID
			// "1" and interface "GigabitEthernet0/0/1.10".
			final Pattern patternCpe = Pattern.compile(VRRP_VRID_INTERFACE_REGEX);
			final Matcher matcherCpe = patternCpe.matcher(rsp);
			
			String vrid = null;
			String interfaceName = null;
			
			
			final List<VrrpVRIDAndIntfBean> list = new ArrayList<VrrpVRIDAndIntfBean>(LENGTH_OF_TEN);
			// Group 2 wraps the whole alternation, so the interface name comes out the same
			// whichever form matched.
			while (matcherCpe.find()) {
				vrid = matcherCpe.group(1).trim();
				interfaceName = matcherCpe.group(2).trim();
				final VrrpVRIDAndIntfBean vvib = new VrrpVRIDAndIntfBean();
				vvib.setMeID(vrrpVRIDAndIntfReq.getMeID());
				vvib.setVRID(vrid);
				vvib.setInterfaceName(interfaceName);
				list.add(vvib);
			}

			// Success is reported with the list as found, which may be empty.
			vrrpVRIDAndIntfRsp.setErrCode(0);
			vrrpVRIDAndIntfRsp.setVrrpInfoList(list);
		} else {
			LOGGER.error("QUERY_VRRP_VRID_INTERFACE_CMD query result fail");
			vrrpVRIDAndIntfRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}

		return vrrpVRIDAndIntfRsp;
	}
}

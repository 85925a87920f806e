/*
 * Sends CLI commands that read a MAC address table for the request's meID and parses the text
 * replies with regular expressions. Each public method checks its request, builds one command
 * string, sends it in a CliMsg through MsgSender and then reads the reply stored in the result map
 * under that same command text. The connection error from the CliMsg is copied into the response
 * before the send result is checked. Any text that goes into a command is first screened for ISO
 * control characters.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LswInterfaceMacInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MAC table entry query
 */
public final class MacAddressQuerier {
	private static final Logger LOGGER = LoggerFactory.getLogger(MacAddressQuerier.class);

	private static final String QUERY_MAC_CMD = "display mac-address vlan";
	private static final String LSW_DISPLAY_MAC_DYNAMIC = "display mac-address dynamic";
	/**
	 * Group 1 captures a MAC made of three dash-separated runs of four word characters, and group
	 * 2 captures the digits after the following whitespace. The \S+ part needs non-space text
	 * directly after those digits. For example, "00e0-fc12-3456   10/-/-" gives group 1
	 * "00e0-fc12-3456" and group 2 "10".
	 */
	private static final String LSW_RESPONSE_PARSE_REGEX = "(\\w{4}-\\w{4}-\\w{4})\\s+(\\d+)\\S+";
	private static final String BLANK_SPACE = " ";
	private static final String MAC_INFO_REGEX = "\\w{4}-\\w{4}-\\w{4}";
	private static final int DEFAULT_SIZE = 10;
	private static final int GROUP_OF_TWO = 2;

	private MacAddressQuerier() {
	}

	/**
	 * Queries the MAC address learned on a VLAN and interface
	 *
	 * @param macFwdPortReq macFwdPortReq
	 * @return MacFwdPortRsp
	 */
	public static MacFwdPortRsp queryMacAddress(MacFwdPortReq macFwdPortReq) {
		MacFwdPortRsp macFwdPortRsp = new MacFwdPortRsp();
		// The meID, interface and VLAN ID must all be present. The interface and VLAN go through
		// String.valueOf, so non-string values can also be screened for control characters before
		// they become part of the command.
		if (null != macFwdPortReq && null != macFwdPortReq.getMeID() && null != macFwdPortReq.getInterFace()
				&& null != macFwdPortReq.getVlanId()
				&& hasNoControlChars(String.valueOf(macFwdPortReq.getInterFace()))
				&& hasNoControlChars(String.valueOf(macFwdPortReq.getVlanId()))) {
			macFwdPortRsp.setMeID(macFwdPortReq.getMeID());
			StringBuffer cmd = new StringBuffer();
			// The command has the form "display mac-address vlan <vlanId> <interface>", for
			// example "display mac-address vlan 10 GE0/0/1". This exact text is also the key used
			// to read the reply.
			cmd.append(QUERY_MAC_CMD).append(BLANK_SPACE).append(macFwdPortReq.getVlanId()).append(BLANK_SPACE)
					.append(macFwdPortReq.getInterFace());
			CliMsg cliMsg = new CliMsg();
			cliMsg.setMeid(macFwdPortReq.getMeID());
			cliMsg.addCmd(cmd.toString());
			Map<String, String> ret = new HashMap<>();
			int errCode = MsgSender.send(cliMsg, ret);
			macFwdPortRsp.setConnectErrCode(cliMsg.getErrcode());
			if (0 != errCode) {
				macFwdPortRsp.setErrCode(errCode);
				LOGGER.error("query me {} cmd {} send failed",macFwdPortReq.getMeID(),cmd.toString());
				return macFwdPortRsp;
			}

			String rsp = ret.get(cmd.toString());

			if (null != rsp) {
				// NFKC folds compatibility forms, such as full-width characters, into plain ones
				// so the ASCII-based pattern can match.
				rsp = java.text.Normalizer.normalize(rsp, java.text.Normalizer.Form.NFKC);
				Pattern macPattern = Pattern.compile(MAC_INFO_REGEX);
				Matcher macMatcher = macPattern.matcher(rsp);
				// Each match overwrites the one before it, so the response keeps the last MAC
				// found. If nothing matches, the MAC stays unset but the error code still becomes
				// 0.
				while (macMatcher.find()) {
					macFwdPortRsp.setMacAddress(macMatcher.group().trim());
				}
				macFwdPortRsp.setErrCode(0);
			} else {
				LOGGER.error("query macAddress fail");
			}
		} else {
			LOGGER.error("Invalid request params {}", macFwdPortReq);
			macFwdPortRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		}
		return macFwdPortRsp;
	}

	public static LswInterfaceMacInfoRsp queryLswIntMacInfo(LswInterfaceMacInfoReq queryReq) {
		LswInterfaceMacInfoRsp infMacInfoRsp = new LswInterfaceMacInfoRsp();
		if (Objects.nonNull(queryReq) && !StringUtils.isBlank(queryReq.getMeId())
				&& !StringUtils.isBlank(queryReq.getInterfaceName())
				&& hasNoControlChars(queryReq.getInterfaceName())) {
			String meId = queryReq.getMeId();
			String interfaceName = queryReq.getInterfaceName();
			LOGGER.info("[PuerCollector QueryAdapter](queryLswIntMacInfo request) MeID: {}, interfaceName: {}", meId, interfaceName);
			String queryCmd = LSW_DISPLAY_MAC_DYNAMIC + " " + interfaceName;

			CliMsg cliMsg = new CliMsg();
			cliMsg.setMeid(queryReq.getMeId());
			cliMsg.addCmd(queryCmd);
			Map<String, String> ret = new HashMap<>();
			int errCode = MsgSender.send(cliMsg, true, ret);
			infMacInfoRsp.setConnectErrCode(cliMsg.getErrcode());
			if (0 != errCode) {
				infMacInfoRsp.setErrCode(errCode);
				LOGGER.error("send cmd to query LSW failed");
				return infMacInfoRsp;
			}

			// Each regex match becomes one bean tagged with the request's meId and interface name.
			// A reply with no matching rows yields an empty list.
			List<LswInterfaceMacInfoBean> lswInterfaceMacInfos = new ArrayList<>(DEFAULT_SIZE);
			String rsp = ret.get(queryCmd);
			if (Objects.nonNull(rsp)) {
				rsp = java.text.Normalizer.normalize(rsp, java.text.Normalizer.Form.NFKC);
				Pattern regex = Pattern.compile(LSW_RESPONSE_PARSE_REGEX);
				Matcher regexMatcher = regex.matcher(rsp);
				while (regexMatcher.find()) {
					LswInterfaceMacInfoBean macInfoBean = new LswInterfaceMacInfoBean();
					macInfoBean.setMeId(meId);
					macInfoBean.setMacAddress(regexMatcher.group(1));
					macInfoBean.setVlanId(regexMatcher.group(GROUP_OF_TWO));
					macInfoBean.setInterfaceName(interfaceName);
					lswInterfaceMacInfos.add(macInfoBean);
				}
				infMacInfoRsp.setLswInterfaceMacInfos(lswInterfaceMacInfos);
				LOGGER.info("[PuerCollector QueryAdapter] (queryLswIntMacInfo response: {})", infMacInfoRsp);
			} else {
				LOGGER.error("LSW_DISPLAY_MAC_DYNAMIC query result fail");
				infMacInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
			}
		} else {
			LOGGER.error("Invalid request param : queryLswIntMacInfo");
			infMacInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		}
		return infMacInfoRsp;
	}

	/**
	 * Returns false at the first character in the ISO control ranges U+0000–U+001F or
	 * U+007F–U+009F, so a CR or LF in a value cannot add lines to the command. An empty string
	 * returns true.
	 */
	private static boolean hasNoControlChars(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

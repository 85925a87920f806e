/*
 * Looks up the VLAN and forwarding port of one MAC address. It sends "display mac-address <mac>"
 * and scans the reply for lines that begin with that MAC. queryMacFwdPort checks the request,
 * sends the command through MsgSender and reads the reply under the exact command text.
 * parseTableInfo then fills the VLAN, port and error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableLSWReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableLSWRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MAC table entry query
 */
public class MacFwdPortQuerier {
    /**
     * MAC info query command
     */
    public static final String QUERY_MAC_CMD = "display mac-address";

    /**
     * Blank space
     */
    public static final String BLANK_SPACE = " ";
    
    /**
     * Appended to the quoted MAC, this captures the rest of the line up to and including its CRLF.
     * A line that does not end in \r\n is therefore not matched.
     */
    public static final String MAC_INFO_REGEX = "(.*\r\n)";
    
    /**
     * Line field separator
     */
    public static final String LINE_INFO_SPLIT = "\\s{1,}";

	/**
	 * VlanId position in a line
	 */
	public static final int VLAN_POS = 1;

	/**
	 * Port position in a line
	 */
	public static final int PORT_POS = 2;

	/**
	 * Number of fields in a split line
	 */
	public static final int LINE_INFO_LENGTH = 4;

	private static final Logger LOGGER = LoggerFactory.getLogger(MacFwdPortQuerier.class);

	/**
	 * Queries the MAC table entry for a MAC address
	 *
	 * @param macFwdPortReq macFwdPortReq
	 * @return MacFwdTableLSWRsp
	 */
	public MacFwdTableLSWRsp queryMacFwdPort(MacFwdTableLSWReq macFwdPortReq) {
		MacFwdTableLSWRsp macFwdPortRsp = new MacFwdTableLSWRsp();
		if (null != macFwdPortReq && null != macFwdPortReq.getMeID() && null!=macFwdPortReq.getMacAddress()
				&& hasNoControlChars(macFwdPortReq.getMacAddress())) {
			String meId = macFwdPortReq.getMeID();
			String mac = macFwdPortReq.getMacAddress();
			LOGGER.info("[PuerCollector QueryAdapter](queryMacFwdPort request) meID\uff1a{}  MacAddress\uff1a{}",meId,mac);
			macFwdPortRsp.setMeID(meId);
			macFwdPortRsp.setMacAddress(macFwdPortReq.getMacAddress());
			StringBuffer cmd = new StringBuffer();
			cmd.append(QUERY_MAC_CMD).append(BLANK_SPACE).append(mac);
			CliMsg cliMsg = new CliMsg();
			cliMsg.setMeid(meId);
			cliMsg.addCmd(cmd.toString());
			Map<String, String> ret = new HashMap<>();
			int errCode = MsgSender.send(cliMsg, ret);
			macFwdPortRsp.setConnectErrCode(cliMsg.getErrcode());
			if (0 != errCode) {
				macFwdPortRsp.setErrCode(errCode);
				LOGGER.error("query me {} cmd {} send failed",meId,cmd.toString());
				return macFwdPortRsp;
			}

			String rsp = ret.get(cmd.toString());
			if (null != rsp) {
				parseTableInfo(mac, rsp, macFwdPortRsp);
			}
		} else {
			LOGGER.error("Invalid request params {}", macFwdPortReq);
			macFwdPortRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		}
		return macFwdPortRsp;
	}
	
	/**
	 * For example, "00e0-fc12-3456   10   GE0/0/1   dynamic\r\n" splits on whitespace runs into
	 * four fields, because split drops the trailing empty field left by the CRLF. Field 1 gives
	 * VLAN "10" and field 2 gives port "GE0/0/1".
	 */
	private void parseTableInfo(String mac, String rsp, MacFwdTableLSWRsp macFwdPortRsp) {
		String normalizeRsp = java.text.Normalizer.normalize(rsp, java.text.Normalizer.Form.NFKC);
		// Pattern.quote makes the MAC text match literally, even if it holds regex metacharacters.
		Pattern fwdPattern = Pattern.compile(Pattern.quote(mac) + MAC_INFO_REGEX);
		Matcher fwdMatcher = fwdPattern.matcher(normalizeRsp);
		boolean isDataNull = true;
		// Each matching line rewrites the VLAN, port and error code, so the last line decides the
		// result. A line that does not split into exactly four fields sets COLLECT_DATA_FAIL.
		while (fwdMatcher.find()) {
			isDataNull = false;
			String lineRsp = fwdMatcher.group(0);
			String[] rspArr = lineRsp.split(LINE_INFO_SPLIT);
			if (LINE_INFO_LENGTH == rspArr.length) {
				macFwdPortRsp.setVlanId(rspArr[VLAN_POS]);
				macFwdPortRsp.setFwdPort(rspArr[PORT_POS]);
				macFwdPortRsp.setErrCode(0);
			} else {
				macFwdPortRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
			}
		}
		
		// If no line starts with the MAC, the collection counts as failed.
		if(isDataNull) {
			macFwdPortRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		}
	}

	/**
	 * Rejects ISO control characters, so a CR or LF in the MAC cannot add lines to the command. An
	 * empty string passes.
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

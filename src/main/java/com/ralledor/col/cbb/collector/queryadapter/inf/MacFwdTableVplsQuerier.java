/*
 * Fetches VPLS details for one MAC address by sending "display mac-address <mac> verbose". From
 * each four-line block of the reply it extracts the port, PE VLAN, peer IP and VC-ID.
 * queryDymMacVplsData checks the meID and MAC, sends the command through MsgSender and reads the
 * reply under the exact command text. parseMacFwdTableInfo then fills the response's list and
 * error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.VplsInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MAC VPLS table entry query
 */
public final class MacFwdTableVplsQuerier {
	/**
	 * VPLS entry parse pattern
	 */
	public static final String VPLS_REGEX = "(Port\\s+:)(.*)(Type\\s+:)(.*\r\n)(PEVLAN\\s+:)(.*)(CEVLAN\\s+)(.*\r\n){2}"
			+ "(Peer IP\\s+:)(.*)(VC-ID\\s+:)(.*)(\r\n)";

	/**
	 * Blank space
	 */
	public static final String BLANK_SPACE = " ";

	private static final Logger LOGGER = LoggerFactory.getLogger(MacFwdTableVplsQuerier.class);

	/**
	 * The command parts placed before and after the MAC.
	 */
	private static final String[] VPLS_QUERY_CMD = {"display mac-address", "verbose"};


	/**
	 * Capture group numbers in VPLS_REGEX that hold the port, PE VLAN, peer IP and VC-ID values.
	 */
	private static final int GROUP_OF_TWO = 2;
	private static final int GROUP_OF_SIX = 6;
	private static final int GROUP_OF_TEN = 10;
	private static final int GROUP_OF_TWELVE = 12;

	private MacFwdTableVplsQuerier() {
	}

	/**
	 * Queries the VPLS MAC info
	 *
	 * @param mftvr MacFwdTableVplsReq
	 * @return MacFwdTableVplsRsp
	 */
	public static MacFwdTableVplsRsp queryDymMacVplsData(MacFwdTableVplsReq mftvr) {
		MacFwdTableVplsRsp vplsRsp = new MacFwdTableVplsRsp();
		if (null != mftvr.getMeID() && null != mftvr.getMacAddress()
				&& hasNoControlChars(String.valueOf(mftvr.getMacAddress()))) {
			vplsRsp.setMeId(mftvr.getMeID());
			StringBuffer cmdSb = new StringBuffer();
			cmdSb.append(VPLS_QUERY_CMD[0]).append(BLANK_SPACE).append(mftvr.getMacAddress()).append(BLANK_SPACE)
					.append(VPLS_QUERY_CMD[1]);

			CliMsg cliMsg = new CliMsg();
			cliMsg.setMeid(mftvr.getMeID());
			cliMsg.addCmd(cmdSb.toString());
			Map<String, String> ret = new HashMap<>();
			int errCode = MsgSender.send(cliMsg, ret);
			vplsRsp.setConnectErrCode(cliMsg.getErrcode());
			if (0 != errCode) {
				vplsRsp.setErrCode(errCode);
				return vplsRsp;
			}
			String rsp = ret.get(cmdSb.toString());
			// A missing reply is reported as COLLECT_DATA_FAIL, which is distinct from a send
			// error.
			if (null == rsp) {
				LOGGER.error("VPLS_QUERY_CMD query result is null");
				vplsRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
				return vplsRsp;
			}
			parseMacFwdTableInfo(rsp, vplsRsp);

			if (vplsRsp.getVplsInfo() != null) {
				LOGGER.info(
						"[PuerCollector QueryAdapter](queryDymMacVplsData request):  meID: {}, ErrCode:{}, Vpls:{}",
						vplsRsp.getMeId(), vplsRsp.getErrCode(), vplsRsp.getVplsInfo().toString());
				return vplsRsp;
			}
		} else {
			LOGGER.error("Invalid request params {}", mftvr);
			vplsRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
		}

		return vplsRsp;
	}

	private static void parseMacFwdTableInfo(String rsp, MacFwdTableVplsRsp vplsRsp) {
		String normalizeRsp = java.text.Normalizer.normalize(rsp, java.text.Normalizer.Form.NFKC);

		Pattern vplsPattern = Pattern.compile(VPLS_REGEX);
		Matcher vplsMatcher = vplsPattern.matcher(normalizeRsp);
		List<VplsInfoBean> vplsInfoList = new ArrayList<>(10);
		while (vplsMatcher.find()) {
			VplsInfoBean vplsInfoBean = new VplsInfoBean();
			// The greedy groups run up to the last label on the line and keep the surrounding
			// spaces, so each value is trimmed. For example, "VC-ID : 100\r\n" gives group 12 "
			// 100", which becomes VC-ID "100".
			vplsInfoBean.setPort(vplsMatcher.group(GROUP_OF_TWO).trim());
			vplsInfoBean.setPeVlan(vplsMatcher.group(GROUP_OF_SIX).trim());
			vplsInfoBean.setPeerIp(vplsMatcher.group(GROUP_OF_TEN).trim());
			vplsInfoBean.setVcId(vplsMatcher.group(GROUP_OF_TWELVE).trim());
			vplsInfoList.add(vplsInfoBean);
		}
		// The list is stored and the error code becomes 0 even when no block matched. In that case
		// the list is empty.
		vplsRsp.setVplsInfo(vplsInfoList);
		vplsRsp.setErrCode(0);
	}

	private static boolean hasNoControlChars(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

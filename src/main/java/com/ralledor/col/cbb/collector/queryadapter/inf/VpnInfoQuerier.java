package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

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
 * vpn信息查询类
 * 
 */
public final class VpnInfoQuerier {
	/**
	 * REGEX_STR
	 */
	public static final String REGEX_STR = "[\\w.*/ \\-]* +\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3} +[\\w\\-/]+";
	
	/**
	 * QUERY_LDP_TUNNEL_CMD
	 */
	public static final String QUERY_LDP_TUNNEL_CMD = "disp mpls ldp lsp";
	
	/**
	 *REGEX_IP_PORT
	 */
	private static final String REGEX_IP_PORT = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\/\\d*";
			
	
	/**
	 * The Log
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VpnInfoQuerier.class);
	
	/**
	 * PASER_SPLIT_CHAR
	 */
	private static final String PASER_SPLIT_CHAR = "/";
	
	/**
	 * PASER_SPLIT_CHAR_R
	 */
	private static final String PASER_SPLIT_CHAR_R = "\r";
	/**
	 * PASER_SPLIT
	 */
	private static final String PASER_SPLIT = "-";
	
	/**
	 * PASER_SPLIT_STAR
	 */
	private static final String PASER_SPLIT_STAR = "*";
	
	/**
	 * PASER_SPLIT_SPACE
	 */
	private static final String PASER_SPLIT_SPACE = " ";
	
	/**
	 * NULL
	 */
	private static final String NULL = "null";
	
	/**
	 * LENGTH_OF_TWO
	 */
	private static final int LENGTH_OF_TWO = 2;
	
	/**
	 * LENGTH_OF_THREE
	 */
	private static final int LENGTH_OF_THREE = 3;
	
	/**
	 * LENGTH_OF_FOUR
	 */
	private static final int LENGTH_OF_FOUR = 4;
	
	/**
	 * LENGTH_OF_TEN
	 */
	private static final int LENGTH_OF_TEN = 10;

	/**
	 * Instantiates a new <tt>VpnInfoQuerier</tt>.
	 */
	private VpnInfoQuerier() {
		
	}

	/**
	 * 判断命令参数中是否含有控制字符
	 */
	private static boolean hasControlChar(String value) {
		if (null == value) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取指定IP地址的LDP隧道信息
	 * 
	 * @param ldpTunnelReq
	 *            query parameter
	 * @return LdpTunnelRsp
	 */
	public static LdpTunnelRsp queryLdpTunnelInfo(LdpTunnelReq ldpTunnelReq) {
		final LdpTunnelRsp ldpTunnelRsp = new LdpTunnelRsp();

		// Destination and mask are screened for control characters because both are spliced into
		// the command line.
		if (ldpTunnelReq == null || hasControlChar(ldpTunnelReq.getDestAddress())
				|| hasControlChar(ldpTunnelReq.getMask())) {
			LOGGER.error("Invalid request params : queryLdpTunnelInfo");
			ldpTunnelRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
			return ldpTunnelRsp;
		}
		ldpTunnelRsp.setMeID(ldpTunnelReq.getMeID());
		ldpTunnelRsp.setDestAddress(ldpTunnelReq.getDestAddress());
		ldpTunnelRsp.setMask(ldpTunnelReq.getMask());

		// 发送查询请求
		CliMsg cliMsg = new CliMsg();
		cliMsg.setMeid(ldpTunnelReq.getMeID());
		final StringBuffer queryCmd = new StringBuffer();
		queryCmd.append(QUERY_LDP_TUNNEL_CMD).append(PASER_SPLIT_SPACE).append(ldpTunnelReq.getDestAddress())
				.append(PASER_SPLIT_SPACE).append(ldpTunnelReq.getMask());
		cliMsg.addCmd(queryCmd.toString());
		Map<String, String> ret = new HashMap<String, String>();
		int errCode = MsgSender.send(cliMsg, ret);
		ldpTunnelRsp.setConnectErrCode(cliMsg.getErrcode());

		if (errCode != 0) {
			ldpTunnelRsp.setErrCode(errCode);
			return ldpTunnelRsp;
		}

		// A missing key means no output came back for this command; a present key with a null
		// value is not treated as an error and leaves the list empty.
		if (!ret.containsKey(queryCmd.toString())) {
			LOGGER.error("QUERY_LDP_TUNNEL_CMD is query fail meID is {}", ldpTunnelReq.getMeID());
			ldpTunnelRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
			return ldpTunnelRsp;
		}

        final List<LdpTunnelBean> ldpTunnelInfo = new ArrayList<LdpTunnelBean>(LENGTH_OF_TEN);
        
		String rsp = ret.get(queryCmd.toString());
		if (null != rsp) {
			rsp = Normalizer.normalize(rsp, Form.NFKC);
			// 解析查询结果
			fillLdpTunnelInfo(ldpTunnelInfo, rsp);
		}

		ldpTunnelRsp.setLdpTunnelInfo(ldpTunnelInfo);
		return ldpTunnelRsp;

	}

	/**
	 * 解析LDP隧道查询结果，无目的地址的行沿用上一个目的地址
	 * 
	 */
	private static void fillLdpTunnelInfo(List<LdpTunnelBean> ldpTunnelInfo, String rsp) {
		
		// REGEX_STR cannot cross a line break, so each match is one table row ending in an IPv4
		// address and one more token; its character class lets leading spaces, labels, slashes and
		// hyphens join the same match.
		final Pattern pattern = Pattern.compile(REGEX_STR);
		final Matcher matcher = pattern.matcher(rsp);

		String destAddress = null;
		while (matcher.find()) {
			String matcherRst = matcher.group();

			// Rows containing an asterisk are logged and dropped rather than parsed.
			if (matcherRst.contains(PASER_SPLIT_STAR)) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER.error("query ldp tunnel data is " + matcherRst);
				}
				continue;
			}

			// 匹配指定格式的字符串取出目的IP地址&掩码
			matcherRst = Normalizer.normalize(matcherRst, Form.NFKC);
			final Pattern ipPattern = Pattern.compile(REGEX_IP_PORT);
			final Matcher ipMatcher = ipPattern.matcher(matcherRst);
			if (ipMatcher.find()) {
				destAddress = ipMatcher.group();
			} else {
				matcherRst = destAddress + PASER_SPLIT_SPACE + matcherRst;
			}

			// 按空格解析字符串，按顺序依次解析字符串入到bean中
			LdpTunnelBean ldpTunnelBean = parseMatchRet(matcherRst);
			ldpTunnelInfo.add(ldpTunnelBean);
		}
	}

	/**
	 * 按空格解析字符串，按顺序依次解析字符串入到bean中
	 * 
	 * @param matchRet
	 *            匹配的字符串的结果
	 * @return 解析后的LdpTunnelBean对象
	 */
	private static LdpTunnelBean parseMatchRet(String matchRet) {

		final LdpTunnelBean ldpTunnelBean = new LdpTunnelBean();
		// 按空格解析字符串
		final String[] ldpTunnelDatas = matchRet.split(PASER_SPLIT_SPACE);
		final List<String> ldpTunnelList = new ArrayList<String>(ldpTunnelDatas.length);
		for (String ldpTunnelData : ldpTunnelDatas) {
			if (StringUtils.isNotEmpty(ldpTunnelData)) {
				ldpTunnelList.add(ldpTunnelData);
			}
		}
		fillLdpTunnel(ldpTunnelBean, ldpTunnelList);
		return ldpTunnelBean;
	}

	/**
	 * 按顺序填充标签、上游节点、下一跳和出接口，没有出接口信息时返回true
	 * 
	 */
	private static boolean fillLdpTunnel(LdpTunnelBean ldpTunnelBean, List<String> ldpTunnelList) {
		// 入label&出label
		String lables = ldpTunnelList.get(1);
		
		// Token 1 must look like in/out, e.g. "3/1024" gives in label 3 and out label 1024; each
		// half passes through getValidData, so "NULL/3" gives a null in label, and a cell without
		// a slash leaves both labels unset.
		if ((null != getValidData(lables) && lables.contains(PASER_SPLIT_CHAR) && lables.split(PASER_SPLIT_CHAR).length > 1)) {
			ldpTunnelBean.setInLabel(getValidData(lables.split(PASER_SPLIT_CHAR)[0]));
			ldpTunnelBean.setOutLabel(getValidData(lables.split(PASER_SPLIT_CHAR)[1]));
		}

		// 如果没有其他信息，直接返回
        if (!(ldpTunnelList.size() > LENGTH_OF_TWO)) {
            // Token positions are 2 upstream peer, 3 next hop and 4 out interface; each size check
            // returns true as soon as the row runs out of tokens, leaving later fields unset.
            return true;
        }

		// 上游节点
		ldpTunnelBean.setUpStreamPeer(getValidData(ldpTunnelList.get(LENGTH_OF_TWO)));
		// 下游节点
        if (!(ldpTunnelList.size() > LENGTH_OF_THREE)) {
            return true;
        }

		ldpTunnelBean.setNextHop(getValidData(ldpTunnelList.get(LENGTH_OF_THREE)));

		// 出接口
        if (!(ldpTunnelList.size() > LENGTH_OF_FOUR)) {
            return true;
        }

		String outInterface = getValidData(ldpTunnelList.get(LENGTH_OF_FOUR));
        if (null != outInterface) {
            if (outInterface.contains(PASER_SPLIT_CHAR_R)) {
                outInterface = outInterface.replaceAll(PASER_SPLIT_CHAR_R, "");
            }
			// 将接口名中的GE缩写替换为完整名称
            if (outInterface.contains("GE") && !outInterface.matches("\\d+GE.*")) {
                // GE is expanded only when no digits precede it, so "GE0/0/1" becomes
                // "GigabitEthernet0/0/1" while "10GE1/0/1" keeps its form.
                outInterface = outInterface.replace("GE", "GigabitEthernet");
            }
        }
		ldpTunnelBean.setOutInterface(outInterface);
		// false means the row reached the out-interface position.
		return false;
	}

	/**
	 * 获取合法数据
	 * 
	 * @param data
	 *            数据
	 * @return String
	 */
	private static String getValidData(String data) {
		// An empty string, a single space, a lone hyphen and "null" in any case are the
		// placeholder cells that map to null.
		if (!StringUtils.isEmpty(data) && !data.equals(PASER_SPLIT_SPACE) && !data.equals(PASER_SPLIT)
				&& !data.equalsIgnoreCase(NULL)) {
			return data;
		} else {
			return null;
		}
	}
}

/*
 * Queries a device with "display tunnel-info tunnel-id <hex id>" and reports the tunnel's type and
 * destination. queryTunnelById validates the request, converts the decimal tunnel ID to hex and
 * sends the CLI message through MsgSender. When output is found under the command string,
 * parseTypeAndDestination reads the first Type/Destination pair from it and maps the type to a
 * TunnelType.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelType;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tunnel查询实现类。
 *
 */
public final class TunnelQuerier {

    private static final Logger LOGGER = LoggerFactory.getLogger(TunnelQuerier.class);

    private static final String QUERY_TUNNEL_CMD = "display tunnel-info tunnel-id";

    private static final String BLANK_SPACE = " ";

    // Tunnel类型
    private static final String CR_LSP = "cr lsp";
    private static final String LSP = "lsp";
    private static final String LDP = "ldp";
    private static final String TE = "te";

    // 正则表达式：匹配Type和Destination
    private static final String MATCH_TYPE_DESTINATION = "(Type\\s*:\\s*)([a-z]*\\s?[a-z]*)(\\s*\r\n)"
            + "(Name\\s*:\\s*[\\w\\s]*)?(\\s*Destination\\s*:\\s*)" + "(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})";

    private static final int LENGTH_OF_TWO = 2;
    private static final int LENGTH_OF_SIX = 6;

    private TunnelQuerier() {

    }

    /**
     * 根据隧道ID查询隧道信息
     * @param tunnelReq 隧道信息查询请求
     * @return 隧道信息查询响应
     */
    public static TunnelRsp queryTunnelById(TunnelReq tunnelReq) {

        TunnelRsp tunnelRsp = new TunnelRsp();

        if (isInValidParam(tunnelReq)) {
            LOGGER.error("Invalid request params : queryTunnelById");
            tunnelRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return tunnelRsp;
        }

        // 十进制转换十六进制
        String tunnlID = Long.toHexString(Long.parseLong(tunnelReq.getTunnelID()));

        // 组装cli命令
        StringBuilder cmdSb = new StringBuilder();
        cmdSb.append(QUERY_TUNNEL_CMD).append(BLANK_SPACE).append(tunnlID);

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(tunnelReq.getMeID());
        cliMsg.setParam(tunnlID);
        cliMsg.addCmd(cmdSb.toString());

        Map<String, String> ret = new HashMap<>();
        int errCode = MsgSender.send(cliMsg, ret);
        // The connection error code is copied before errCode is checked, so it is reported even
        // when sending fails.
        tunnelRsp.setConnectErrCode(cliMsg.getErrcode());

        if (0 != errCode) {
            tunnelRsp.setErrCode(errCode);
            return tunnelRsp;
        }

        tunnelRsp.setMeID(tunnelReq.getMeID());
        tunnelRsp.setTunnelID(tunnelReq.getTunnelID());

        // The output key is read back from the first command held by cliMsg rather than from the
        // earlier builder.
        cmdSb = new StringBuilder();
        cmdSb.append(cliMsg.getCmds().get(0));
        if (ret.containsKey(cmdSb.toString()) && null != ret.get(cmdSb.toString())) {
            parseTypeAndDestination(tunnelRsp, cmdSb, ret);
            tunnelRsp.setErrCode(0);
            return tunnelRsp;
        }
        LOGGER.error("QUERY_TUNNEL_CMD query result fail");
        tunnelRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return tunnelRsp;
    }

    private static void parseTypeAndDestination(TunnelRsp tunnelRsp, StringBuilder cmdSb, Map<String, String> ret) {
        String rsp = ret.get(cmdSb.toString());
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        // 正则表达式：匹配Type和Destination
        Pattern pattern = Pattern.compile(MATCH_TYPE_DESTINATION);
        Matcher matcher = pattern.matcher(rsp);

        String type = "";
        String destination = "";

        // Only the first match is used; without one, type and destination stay empty, which yields
        // UNKNOWN and an empty destination.
        if (matcher.find()) {
            type = matcher.group(LENGTH_OF_TWO);
            destination = matcher.group(LENGTH_OF_SIX);
        }

        if (null == type || type.isEmpty()) {
            tunnelRsp.setType(TunnelType.UNKNOWN);
        } else {
            String trimType = type.trim();

            // "cr lsp" and "te" map to TE, "lsp" and "ldp" map to LDP, and any other word maps to
            // UNKNOWN.
            if (CR_LSP.equals(trimType) || TE.equals(trimType)) {
                tunnelRsp.setType(TunnelType.TE);
            } else if (LSP.equals(trimType) || LDP.equals(trimType)) {
                tunnelRsp.setType(TunnelType.LDP);
            } else {
                tunnelRsp.setType(TunnelType.UNKNOWN);
            }
        }
        tunnelRsp.setDestination(destination);
    }

    private static boolean isInValidParam(TunnelReq tunnelReq) {
        // Only null is rejected here; an empty or non-numeric tunnel ID passes this check.
        return null == tunnelReq || null == tunnelReq.getMeID() || null == tunnelReq.getTunnelID();
    }
}

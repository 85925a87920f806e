/*
 * Builds a "disp ip routing-table vpn-ins" CLI command from a request's route table and IP, sends
 * it through MsgSender to the device identified by meID, and turns each route block in the text
 * output into a RouteBean. queryRouteInfoByVPN validates the input, sends the command and copies
 * the request keys into the response. constructRoute then runs MATCH_RULE over the output stored
 * under the exact command string. Errors go into the response as codes rather than being thrown,
 * and zero means success.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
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
 * 路由信息查询实现类
 */
public final class RouteVPNQuerier {
    private static final Logger LOGGER = LoggerFactory.getLogger(RouteVPNQuerier.class);
    /* 路由信息查询cli命令 */
    private static final String BRAS_QUERY_ROUTE_CMD = "disp ip routing-table vpn-ins";
    private static final String BRAS_QUERY_ROUTE_BLANK_SPACE = " ";
    private static final String BRAS_QUERY_ROUTE_CMD_END = "verb";
    /* 路由查询结果正则表达式匹配规则 */
    private static final String MATCH_RULE = "(NextHop:\\s*)(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})"
        + "(.*\r\n)(\\s*State:\\s*)(.*Age:)(.*\r\n){4}(.*\\s*Interface:\\s*)(.*)(\r\n\\s*TunnelID:\\s*"
        + "0[xX])([0-9a-fA-F]*)(\\s*Flags:)(.*)";

    /**
     * These constants serve as regex group numbers and, in the case of sixteen, as the radix for
     * the tunnel ID; ten is also the initial list capacity.
     */
    private static final int LENGTH_OF_TWO = 2;
    private static final int LENGTH_OF_FIVE = 5;
    private static final int LENGTH_OF_EIGHT = 8;
    private static final int LENGTH_OF_TEN = 10;
    private static final int LENGTH_OF_TWELVE = 12;
    private static final int LENGTH_OF_SIXTEEN = 16;


    private RouteVPNQuerier() {

    }

    /**
     * 查询路由信息
     * @param routeReq 输入流
     * @return 输出流
     */
    public static RouteRsp queryRouteInfoByVPN(RouteReq routeReq) {

        // 输出流
        RouteRsp routeRsp = new RouteRsp();

        if (StringUtils.isBlank(routeReq.getMeID())) {
            LOGGER.error("BRAS_QUERY_ROUTE_CMD query result fail,param meID is null");
            routeRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return routeRsp;
        }

        // Rejecting ISO control characters such as CR or LF keeps the route table and IP from
        // splitting or extending the single CLI command built below.
        if (StringUtils.isBlank(routeReq.getRouteTable())
            || routeReq.getRouteTable().chars().anyMatch(Character::isISOControl)) {
            LOGGER.error("BRAS_QUERY_ROUTE_CMD query result fail,param routeTable is null or invalid");
            routeRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return routeRsp;
        }

        if (StringUtils.isBlank(routeReq.getIp()) || routeReq.getIp().chars().anyMatch(Character::isISOControl)) {
            LOGGER.error("BRAS_QUERY_ROUTE_CMD query result fail,param ip is null or invalid");
            routeRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return routeRsp;
        }

        // 组装cli命令
        StringBuffer cmdsb = new StringBuffer();
        cmdsb.append(BRAS_QUERY_ROUTE_CMD)
             .append(BRAS_QUERY_ROUTE_BLANK_SPACE)
             .append(routeReq.getRouteTable())
             .append(BRAS_QUERY_ROUTE_BLANK_SPACE)
             .append(routeReq.getIp())
             .append(BRAS_QUERY_ROUTE_BLANK_SPACE)
             .append(BRAS_QUERY_ROUTE_CMD_END);

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(routeReq.getMeID());
        cliMsg.addCmd(cmdsb.toString());

        Map<String, String> ret = new HashMap<>();
        int errCode = MsgSender.send(cliMsg, ret);
        // The connection error code is copied before errCode is checked, so the response carries
        // it even when sending fails.
        routeRsp.setConnectErrCode(cliMsg.getErrcode());

        if (0 != errCode) {
            routeRsp.setErrCode(errCode);
            return routeRsp;
        }

        routeRsp.setMeID(routeReq.getMeID());
        routeRsp.setRouteTable(routeReq.getRouteTable());
        routeRsp.setIp(routeReq.getIp());

        // Output counts as present only if MsgSender stored a non-null entry under the exact
        // command text; otherwise the call ends with COLLECT_DATA_FAIL.
        if (ret.containsKey(cmdsb.toString()) && null != ret.get(cmdsb.toString())) {
                constructRoute(routeRsp, cmdsb, ret);
                routeRsp.setErrCode(0);
                return routeRsp;
        }
        LOGGER.error("BRAS_QUERY_ROUTE_CMD query result fail");
        routeRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return routeRsp;
    }

    private static void constructRoute(RouteRsp routeRsp, StringBuffer cmdsb, Map<String, String> ret) {
        String rsp = ret.get(cmdsb.toString());
        // NFKC folds compatibility forms, such as full-width digits or colons, into their plain
        // forms so the ASCII-based pattern can match.
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        /* 正则表达式：匹配路由信息 */
        Pattern pattern = Pattern.compile(MATCH_RULE);
        Matcher matcher = pattern.matcher(rsp);

        String nextHop = "";
        String intf = "";
        String tunnelID = "";
        String state = "";
        String flags = "";

        RouteBean routeBean = null;
        List<RouteBean> routeBeanList = new ArrayList<>(RouteVPNQuerier.LENGTH_OF_TEN);
        // Each find yields one route; when nothing matches, the response still gets an empty list.
        while (matcher.find()) {
            routeBean = new RouteBean();

            if (null != matcher.group(RouteVPNQuerier.LENGTH_OF_TWO)) { // 获取NextHop
                nextHop = matcher.group(RouteVPNQuerier.LENGTH_OF_TWO).trim();
                routeBean.setNextHop(nextHop);
            }
            // State: Active Adv              Age: 3s
            if (null != matcher.group(RouteVPNQuerier.LENGTH_OF_FIVE)) { // 获取State
                // For "Active Adv              Age:" the trimmed group is split on runs of one to
                // four whitespace characters and the first token, "Active", is kept.
                state = matcher.group(RouteVPNQuerier.LENGTH_OF_FIVE).trim().split("\\s{1,4}")[0];
                routeBean.setState(state);
            }
            if (null != matcher.group(RouteVPNQuerier.LENGTH_OF_EIGHT)) { // 获取Interface
                intf = matcher.group(RouteVPNQuerier.LENGTH_OF_EIGHT).trim();
                routeBean.setInterFace(intf);
            }
            if (null != matcher.group(RouteVPNQuerier.LENGTH_OF_TEN)) { // 获取TunnelID
                tunnelID = matcher.group(RouteVPNQuerier.LENGTH_OF_TEN).trim();
                // The hex tunnel ID is stored in decimal, so TunnelID: 0x1a becomes "26".
                routeBean.setTunnelID(String.valueOf(Long.parseLong(tunnelID, RouteVPNQuerier.LENGTH_OF_SIXTEEN)));
            }
            if (null != matcher.group(RouteVPNQuerier.LENGTH_OF_TWELVE)) { // 获取Flags
                flags = matcher.group(RouteVPNQuerier.LENGTH_OF_TWELVE).trim();
                routeBean.setFlags(flags);
            }
            routeBeanList.add(routeBean);
        }
        routeRsp.setRouteBeanList(routeBeanList);
    }

}

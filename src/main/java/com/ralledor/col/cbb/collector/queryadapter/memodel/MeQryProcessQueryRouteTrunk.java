/*
 * Answers two device queries, route next hops toward a destination IP and the ports carrying a
 * VLAN, for devices that MeQryProgressRsp.isOriginalDevice accepts, and hands every other device
 * to MeQryProcessRouteTrunk. Each public method checks its request and then calls passThroughQueue
 * on a queue manager chosen by a device-type string, before it branches. Route hops come from the
 * MibNeRouteQry rows, copied field by field. VLAN ports come from the text output of a "display
 * vlan" CLI command sent through MsgSender, which fillPortNameList scans with a regex. Failures
 * are returned as ErrCodeBean codes in the response, with 0 for success, and are not thrown.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHop;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.routequery.impl.IPCidrRouteTable;
import com.ralledor.col.cbb.collector.queryadapter.routequery.impl.MibNeRouteQry;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessQueryRouteTrunk {
    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProcessQueryRouteTrunk.class);

    /**
     * Returns INVALID_INPUT_PARAM when the request, meID or destIP is null, and DEV_COMM_FAIL when
     * the MIB query throws CommException. Otherwise it returns one RouteHop per route row, with
     * errCode 0.
     */
    public RouteHopRsp queryRouteNextHop(RouteHopReq routeHopReq) {
        RouteHopRsp routeHopRsp = new RouteHopRsp();
        if (null == routeHopReq || null == routeHopReq.getMeID() || null == routeHopReq.getDestIP()) {
            LOGGER.error("Invalid params:queryRouteNextHop ");
            routeHopRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return routeHopRsp;
        }
        // Every valid request reaches this call before the device-type branch, so both the local
        // MIB path and the delegated configured path run after it.
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_SNMP").passThroughQueue(routeHopReq.getMeID());
        if (!MeQryProgressRsp.isOriginalDevice(routeHopReq.getMeID())) {
            // other devices go through the configured query
            return new MeQryProcessRouteTrunk().queryRouteNextHop(routeHopReq);
        }
        String uuid = routeHopReq.getMeID();
        String destIp = routeHopReq.getDestIP();
        List<IPCidrRouteTable> ipCidrRouteTables;
        try {
            ipCidrRouteTables = new MibNeRouteQry().qryRoute(uuid, destIp);
        } catch (CommException e) {
            LOGGER.error("MsgSender send exception", routeHopReq.getMeID());
            routeHopRsp.setErrCode(ErrCodeBean.DEV_COMM_FAIL);
            return routeHopRsp;
        }
        // Each route row becomes one RouteHop, in the same order. An empty row list gives an empty
        // hop list with errCode 0, not an error.
        List<RouteHop> routeHops = new ArrayList<RouteHop>(ipCidrRouteTables.size());
        for (IPCidrRouteTable ipCidrRouteTable : ipCidrRouteTables) {
            RouteHop routeHop = new RouteHop();
            routeHop.setRouteDestNetSeg(ipCidrRouteTable.getIpCidrRouteDest());
            routeHop.setRouteMask(ipCidrRouteTable.getIpCidrRouteMask());
            routeHop.setRouteNextHop(ipCidrRouteTable.getIpCidrRouteNextHop());
            // String.valueOf turns the interface index into text, so 12 becomes "12".
            routeHop.setRouteIfIndex(String.valueOf(ipCidrRouteTable.getIpCidrRouteIfIndex()));
            routeHops.add(routeHop);
        }
        routeHopRsp.setMeID(uuid);
        routeHopRsp.setDestIP(destIp);
        routeHopRsp.setRouteHops(routeHops);
        routeHopRsp.setErrCode(0);

        return routeHopRsp;
    }

    /**
     * Runs "display vlan <id>" on the device and returns the port and Eth-Trunk names found in the
     * output. A send failure returns MsgSender's code, and missing output returns
     * COLLECT_DATA_FAIL.
     */
    public VlanReltPortRsp queryTrunk(VlanReltPortReq vlanReltPr) {
        VlanReltPortRsp vlanRsp = new VlanReltPortRsp();
        if (null == vlanReltPr || null == vlanReltPr.getMeID() || null == vlanReltPr.getVlanId()
                || containsControlChars(String.valueOf(vlanReltPr.getVlanId()))) {
            LOGGER.error("Invalid params:queryTrunk");
            vlanRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vlanRsp;
        }
        OltQueueMgr.getQueueMgrByDeviceType("OLT_TELNET").passThroughQueue(vlanReltPr.getMeID());
        if (!MeQryProgressRsp.isOriginalDevice(vlanReltPr.getMeID())) {
            // other devices go through the configured query
            return new MeQryProcessRouteTrunk().queryTrunk(vlanReltPr);
        }
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(vlanReltPr.getMeID());
        cliMsg.setParam(vlanReltPr.getVlanId());
        StringBuffer queryCmd = new StringBuffer();
        // For VLAN 100 the command is "display vlan 100". That exact string is also the key looked
        // up in ret below.
        queryCmd.append("display vlan").append(' ').append(vlanReltPr.getVlanId());
        cliMsg.addCmd(queryCmd.toString());
        Map<String, String> ret = new HashMap<String, String>();
        // MsgSender fills ret with output keyed by command text. The CliMsg's own errcode is
        // copied to connectErrCode before the return code is checked, so failed sends still report
        // it.
        int errCode = MsgSender.send(cliMsg, ret);
        vlanRsp.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode) {
            vlanRsp.setErrCode(errCode);
            return vlanRsp;
        }
        // A send that succeeds but has no entry for this command is reported as COLLECT_DATA_FAIL.
        if (!ret.containsKey(queryCmd.toString())) {
            vlanRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return vlanRsp;
        }
        vlanRsp.setMeID(vlanReltPr.getMeID());
        vlanRsp.setVlanId(vlanReltPr.getVlanId());
        List<String> portNameList = new ArrayList<String>();
        String rsp = ret.get(queryCmd.toString());
        // Matches either a three-level name such as "GE0/0/1" or "Eth-Trunk" followed by up to
        // three digits. fillPortNameList takes the whole match, not the captured group, so
        // "GE0/0/1" is kept whole and not cut to "GE0/0".
        Pattern pattern = Pattern.compile("(\\w{1,3}\\d{1,4}/\\d{1,4})/\\d{1,4}|(Eth-Trunk\\d{0,3})");
        // A key that is present but maps to a null value falls through to COLLECT_DATA_FAIL below.
        if (rsp != null) {
            this.fillPortNameList(portNameList, rsp, pattern);
            vlanRsp.setVlanReltPort(portNameList);
            vlanRsp.setErrCode(0);
            return vlanRsp;
        }
        LOGGER.error("QUERY_VLAN_RELTIVE_PORTNAME_CMD query result :rsp is null ");
        vlanRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return vlanRsp;
    }

    /**
     * Character.isISOControl covers U+0000 to U+001F and U+007F to U+009F, so tab, newline and
     * carriage return all count. An empty string returns false.
     */
    private static boolean containsControlChars(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isISOControl(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private void fillPortNameList(List<String> portNameList, String rsp, Pattern pattern) {
        Matcher matcher = pattern.matcher(rsp);
        while (matcher.find()) {
            String matcherRst = matcher.group();
            // Every "GE" in the match is expanded, so "GE0/0/1" becomes "GigabitEthernet0/0/1".
            // "Eth-Trunk10" contains no "GE" and is added as matched.
            if(matcherRst.contains("GE")) {
                matcherRst = matcherRst.replace("GE", "GigabitEthernet");
            }
            // Names are added in the order they appear in the output, and repeats are kept.
            portNameList.add(matcherRst);
        }
    }
}

/*
 * Runs on-demand device queries for a managed element (ME) identified by its ME id: data-flow
 * info, interface index lists, ARP interface name, LDP tunnel next hops, tunnel by id and VPN
 * route next hops. Each method builds a parameter map that always holds the ME id under the shared
 * "meid" key, logs it, and passes it with a fixed query name to
 * CommQueryWithConfig.commonQueryWithConfig. It then reads named lists from the returned map into
 * a response. Failures are reported through ErrCodeBean codes on the response, except
 * queryDataFlowInfo, which returns null. The methods share no mutable state and can be called in
 * any order.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelType;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupRsp;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessMACAluLdpTunnel {

    private static final Logger LOGGER =
        LoggerFactory.getLogger(MeQryProcessMACAluLdpTunnel.class);
    /**
     * Parameter-map key for the ME id, put into the map by every query in this class.
     */
    private static final String MEID = "meid";

    /**
     * Returns the first "dataFlowInfo" value as a string. The request is not null-checked, so a
     * null request or a null port list throws NullPointerException before any query runs.
     */
    public String queryDataFlowInfo(DataFlowInfoReq dataFlowInfoReq) {

        Map<String, Object> params = new HashMap<>();
        int i = 0;
        // Ports get 1-based keys in list order: ["a","b"] gives port1=a and port2=b, because i is
        // incremented before it is appended.
        for (String port : dataFlowInfoReq.getMePortIndexList()) {
            StringBuffer sb = new StringBuffer("port");
            i++;
            sb.append(i);
            params.put(sb.toString(), port);
        }
        params.put("aclNumber", dataFlowInfoReq.getAclNumber());
        params.put(MEID, dataFlowInfoReq.getMeId());
        params.put("serverIp", dataFlowInfoReq.getServerIp());
        params.put("serverPort", dataFlowInfoReq.getServerPort());
        params.put("userIp", dataFlowInfoReq.getUserIp());
        params.put("userPort", dataFlowInfoReq.getUserPort());
        LOGGER.info("[PuerCollector QueryAdapter](queryDataFlowInfo request)params:{}",
            params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(dataFlowInfoReq.getMeId(),
            "dataFlowInfo", params);
        // A null result, a missing key and an empty list all give the same null return, so callers
        // cannot tell them apart.
        if (null == result || null == result.get("dataFlowInfo") || result.get("dataFlowInfo").isEmpty()) {
            LOGGER.error("the result of queryDataFlowInfo is null ");
            return null;
        }
        // Only the first element is used; any further values are ignored.
        String dataFlowInfo =  result.get("dataFlowInfo").get(0).toString();

        LOGGER.info("[PuerCollector QueryAdapter](queryDataFlowInfo response)result:{}",
            dataFlowInfo);

        return dataFlowInfo;
    }

    public OltIfIndexGroupRsp queryOltIfIndexs(OltIfIndexGroupReq indexGroupReq) {
        OltIfIndexGroupRsp indexGroupRsp = new OltIfIndexGroupRsp();
        // A null request, ME id or ifIndex returns INVALID_INPUT_PARAM, with no ME id or ifIndex
        // copied into the response.
        if (null == indexGroupReq || null == indexGroupReq.getMeID()
                || null == indexGroupReq.getIfIndex()) {
            LOGGER.error("Invalid params:queryOltIfIndexs");
            indexGroupRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return indexGroupRsp;
        }
        indexGroupRsp.setMeID(indexGroupReq.getMeID());
        indexGroupRsp.setIfIndex(indexGroupReq.getIfIndex());

        Map<String, Object> params = new HashMap<>();
        params.put(MEID, indexGroupReq.getMeID());
        params.put("ifIndex", indexGroupReq.getIfIndex());
        
        LOGGER.info("[PuerCollector QueryAdapter](queryOltIfIndexs request)params:{}",
                params.toString());

        Map<String, List<Object>> result =  CommQueryWithConfig.commonQueryWithConfig(indexGroupReq.getMeID()
                ,"oltIfIndexs", params);

        // Only a missing "idxList" key is a failure. On success this method never sets an error
        // code, so the response keeps OltIfIndexGroupRsp's own default.
        if (null == result || null == result.get("idxList")) {
            LOGGER.error("the result of queryOltIfIndexs is null ");
            indexGroupRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return indexGroupRsp;
        }

        List<Object> idxList = result.get("idxList");
        // An empty list is not an error, but idxList is then left unset rather than set to an
        // empty list. Each element is turned into a string with toString, keeping its order.
        if (!idxList.isEmpty()) {
            List<String> dstList = new ArrayList<>(idxList.size());
            for (Object idx : idxList) {
                dstList.add(idx.toString());

            }
            indexGroupRsp.setIdxList(dstList);
        }

        return indexGroupRsp;
    }

    /**
     * The request is not null-checked, and the ME id is sent even if it is null.
     */
    public BrasArpRsp queryArpInfo(BrasArpReq brasArpReq) {

        Map<String, Object> params = new HashMap<>();
        params.put(MEID, brasArpReq.getMeId());
        LOGGER.info("[PuerCollector QueryAdapter](queryArpInfo request)params:{}",
            params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(brasArpReq.getMeId(),
            "arpInfo", params);
        BrasArpRsp brasArpRsp = new BrasArpRsp();
        brasArpRsp.setMeID(brasArpReq.getMeId());
        // The response already carries the ME id, so a failure reply still identifies the device.
        if (result == null || result.get("interfaceName") == null || result.get("interfaceName").isEmpty()) {
            LOGGER.error("the result of queryArpInfo is null ");
            brasArpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return brasArpRsp;
        }
        // Only the first interface name is kept.
        brasArpRsp.setInterfaceName(result.get("interfaceName").get(0).toString());
        LOGGER.info("[PuerCollector QueryAdapter](queryArpInfo response)result: {}, interfaceName {}",
            params.toString(), brasArpRsp.getInterfaceName());

        return brasArpRsp;
    }

    public LdpTunnelRsp queryLdpTunnelInfo(LdpTunnelReq ldpTunnelReq) {

        LdpTunnelRsp ldpTunnelRsp = new LdpTunnelRsp();
        // Destination address and mask are both required, because both are sent as query
        // parameters.
        if (null == ldpTunnelReq || null == ldpTunnelReq.getMeID()
                || null == ldpTunnelReq.getDestAddress() || null == ldpTunnelReq.getMask()) {
            LOGGER.error("Invalid params:queryLdpTunnelInfo");
            ldpTunnelRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return ldpTunnelRsp;
        }
        ldpTunnelRsp.setMeID(ldpTunnelReq.getMeID());
        ldpTunnelRsp.setDestAddress(ldpTunnelReq.getDestAddress());
        ldpTunnelRsp.setMask(ldpTunnelReq.getMask());
        Map<String, Object> params = new HashMap<>();
        params.put(MEID, ldpTunnelReq.getMeID());
        params.put("destAddress", ldpTunnelReq.getDestAddress());
        params.put("mask", ldpTunnelReq.getMask());
        
        LOGGER.info("[PuerCollector QueryAdapter](queryLdpTunnelInfo request)params:{}",
                params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(ldpTunnelReq.getMeID(),
            "ldpTunnelInfo", params);

        // A missing "ldpTunnelInfo" key is a collection failure. A present but empty list is
        // success with no tunnel info set.
        if (null == result || null == result.get("ldpTunnelInfo")) {
            LOGGER.error("the result of queryLdpTunnelInfo is null ");
            ldpTunnelRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return ldpTunnelRsp;
        }

        List<Object> retList = result.get("ldpTunnelInfo");
        if (!retList.isEmpty()) {
            List<LdpTunnelBean> ldpTunnelInfo = new ArrayList<>(retList.size());
            LdpTunnelBean ldpTunnelBean = null;
            // Each returned object becomes one LdpTunnelBean holding only its next hop, in the
            // returned order; three hops give three beans.
            for (Object hop : retList) {
                ldpTunnelBean = new LdpTunnelBean();
                ldpTunnelBean.setNextHop(hop.toString());
                ldpTunnelInfo.add(ldpTunnelBean);
            }
            ldpTunnelRsp.setLdpTunnelInfo(ldpTunnelInfo);
        }

        return ldpTunnelRsp;
    }

    public TunnelRsp queryTunnelById(TunnelReq tunnelReq) {
        TunnelRsp tunnelRsp = new TunnelRsp();
        if (tunnelReq == null || tunnelReq.getMeID() == null || tunnelReq.getTunnelID() == null) {
            LOGGER.error("Invalid params:queryTunnelById");
            tunnelRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return tunnelRsp;
        }
        tunnelRsp.setMeID(tunnelReq.getMeID());
        tunnelRsp.setTunnelID(tunnelReq.getTunnelID());

        Map<String, Object> params = new HashMap<>();
        params.put(MEID, tunnelReq.getMeID());
        params.put("tunnelID", tunnelReq.getTunnelID());
        LOGGER.info("[PuerCollector QueryAdapter](queryTunnelById request)params:{}",
                params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(tunnelReq.getMeID(),
            "tunnelById", params);

        // Both "type" and "destination" must be present and non-empty, because the first element
        // of each is read next.
        if (result == null || result.get("type") == null || result.get("destination") == null
            || result.get("type").isEmpty() || result.get("destination").isEmpty()) {
            LOGGER.error("the result of queryTunnelById is null ");
            tunnelRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return tunnelRsp;
        }
        String type = result.get("type").get(0).toString();
        String destination = result.get("destination").get(0).toString();
        // TunnelType.valueOf accepts only an exact enum constant name; any other string throws
        // IllegalArgumentException, which is not caught here.
        tunnelRsp.setType(TunnelType.valueOf(type));
        tunnelRsp.setDestination(destination);
        // 0 marks success in the error-code field.
        tunnelRsp.setErrCode(0);
        LOGGER.info("(queryTunnelById response)result: type is {} destination is {} ErrCode is {}",
            tunnelRsp.getType(), tunnelRsp.getDestination(), tunnelRsp.getErrCode());
        return tunnelRsp;
    }

    public RouteRsp queryRouteInfoByVPN(RouteReq routeReq) {

        RouteRsp routeRsp = new RouteRsp();
        // Unlike the other checks, empty strings are rejected too. A null routeReq itself throws
        // NullPointerException here.
        if (null == routeReq.getMeID() || "".equals(routeReq.getMeID())
                || null == routeReq.getRouteTable() || ("".equals(routeReq.getRouteTable()))
                || null == routeReq.getIp() || "".equals(routeReq.getIp())) {
            LOGGER.error("Invalid params:queryRouteInfoByVPN");
            routeRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return routeRsp;
        }
        routeRsp.setMeID(routeReq.getMeID());
        routeRsp.setRouteTable(routeReq.getRouteTable());
        routeRsp.setIp(routeReq.getIp());
        Map<String, Object> params = new HashMap<>();
        params.put(MEID, routeReq.getMeID());
        params.put("ip", routeReq.getIp());
        params.put("routeTable", routeReq.getRouteTable());
        LOGGER.info("[PuerCollector QueryAdapter](queryRouteInfoByVPN request)params:{}",
            params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(routeReq.getMeID(),
            "routeInfoByVPN", params);

        if (null == result || null == result.get("routeBeanList")) {
            LOGGER.error("the result of queryRouteInfoByVPN is null ");
            routeRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return routeRsp;
        }
        List<Object> retList = result.get("routeBeanList");
        // Same mapping as the LDP query: one RouteBean per returned next hop, in order. An empty
        // list leaves routeBeanList unset.
        if (!retList.isEmpty()) {
            List<RouteBean> routeBeanList = new ArrayList<>(retList.size());
            RouteBean routeBean = null;
            for (Object hop : retList) {
                routeBean = new RouteBean();
                routeBean.setNextHop(hop.toString());
                routeBeanList.add(routeBean);
            }
            routeRsp.setRouteBeanList(routeBeanList);
        }
        // Success is set even when no routes came back, because only a missing key counts as
        // failure.
        routeRsp.setErrCode(0);

        return routeRsp;
    }

}

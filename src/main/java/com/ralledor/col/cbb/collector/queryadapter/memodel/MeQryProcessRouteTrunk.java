/*
 * Answers three queries through CommQueryWithConfig.commonQueryWithConfig: route next hop, VLAN
 * trunk ports, and VRRP interface and id. Each names its query with a string ("routeNextHop",
 * "trunk", "vrrpIfIndexAndVrid") and passes request fields in a parameter map. The result is a map
 * from a field name to a list of values, which these methods copy into response beans as strings.
 * MeQryProcessQueryRouteTrunk sends its route and trunk queries here for devices it does not
 * handle itself. Missing request fields give INVALID_INPUT_PARAM, and a missing result key gives
 * COLLECT_DATA_FAIL.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHop;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteHopRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VlanReltPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessRouteTrunk {
    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProcessRouteTrunk.class);

    /**
     * Only destIP is passed as a parameter; the device is chosen by meID in the call itself. Only
     * the "nextHopInt" list is read back.
     */
    public RouteHopRsp queryRouteNextHop(RouteHopReq routeHopReq) {
        RouteHopRsp routeHopRsp = new RouteHopRsp();
        if (null != routeHopReq && null != routeHopReq.getMeID() && null != routeHopReq.getDestIP()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("destIP", routeHopReq.getDestIP());
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[PuerCollector QueryAdapter](queryRouteNextHop request)params:destIP-" + routeHopReq.getDestIP());
            }
            Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(routeHopReq.getMeID(), "routeNextHop", params);
            // meID and destIP are echoed before the result is checked, so a COLLECT_DATA_FAIL
            // response still carries them.
            routeHopRsp.setMeID(routeHopReq.getMeID());
            routeHopRsp.setDestIP(routeHopReq.getDestIP());
            // A present but empty "nextHopInt" list still takes the success path and leaves
            // routeHops unset. A missing key gives COLLECT_DATA_FAIL instead.
            if (null != result && null != result.get("nextHopInt")) {
                List<Object> retList = result.get("nextHopInt");
                if (!retList.isEmpty()) {
                    List<RouteHop> dstList = new ArrayList<RouteHop>(retList.size());
                    RouteHop routeHop = null;
                    for (Object nextHopInt : retList) {
                        routeHop = new RouteHop();
                        // Each RouteHop carries only an interface index, taken from toString, so
                        // Integer 7 becomes "7". Destination, mask and next hop stay unset on this
                        // path.
                        routeHop.setRouteIfIndex(nextHopInt.toString());
                        dstList.add(routeHop);
                    }
                    routeHopRsp.setRouteHops(dstList);
                }
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[PuerCollector QueryAdapter](queryRouteNextHop response)result:meId-" + routeHopRsp.getMeID() + " destIP-" + routeHopRsp.getDestIP() + " routeHops-" + routeHopRsp.getRouteHops());
                }
                return routeHopRsp;
            } else {
                LOGGER.error("the result of queryRouteNextHop is null");
                routeHopRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return routeHopRsp;
            }
        }
        LOGGER.error("Invalid params:queryRouteNextHop");
        routeHopRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
        return routeHopRsp;
    }

    /**
     * Passes meid and vlanId to the "trunk" query and returns every "vlanReltPort" value as a
     * string. When reached through MeQryProcessQueryRouteTrunk.queryTrunk, the VLAN id has already
     * passed the control-character check there.
     */
    public VlanReltPortRsp queryTrunk(VlanReltPortReq vlanReltPr) {
        VlanReltPortRsp vlanRsp = new VlanReltPortRsp();
        if (null != vlanReltPr && null != vlanReltPr.getMeID() && null != vlanReltPr.getVlanId()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("meid", vlanReltPr.getMeID());
            params.put("vlanId", vlanReltPr.getVlanId());
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("[PuerCollector QueryAdapter](queryTrunk request)params:" + params.toString());
            }
            Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(vlanReltPr.getMeID(), "trunk", params);
            if (null != result && null != result.get("vlanReltPort")) {
                List<Object> retList = result.get("vlanReltPort");
                // An empty list gives errCode 0 with meID and vlanId set and vlanReltPort left
                // unset. Only a missing key is treated as a failure.
                if (null != retList && !retList.isEmpty()) {
                    List<String> dstList = new ArrayList<String>(retList.size());
                    for (Object port : retList) {
                        dstList.add(port.toString());
                    }
                    vlanRsp.setVlanReltPort(dstList);
                }
                // On failure these echo fields are never set, unlike the route query, which sets
                // them before checking the result.
                vlanRsp.setMeID(vlanReltPr.getMeID());
                vlanRsp.setVlanId(vlanReltPr.getVlanId());
                vlanRsp.setErrCode(0);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[PuerCollector QueryAdapter](queryTrunk response)result:meId-" + vlanRsp.getMeID() + " vlanId-" + vlanRsp.getVlanId() + " errCode-" + vlanRsp.getErrCode());
                }
                return vlanRsp;
            } else {
                LOGGER.error("Trunk Data is null:queryTrunk");
                vlanRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return vlanRsp;
            }
        } else {
            LOGGER.error("Invalid params:queryTrunk");
            vlanRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vlanRsp;
        }
    }

    /**
     * Needs meID and accessPortName. Returns the VRRP interface and VRRP id that the
     * "vrrpIfIndexAndVrid" query reports for that access port.
     */
    public BrasVrrpRsp queryVrrpIfIndexAndVrid(BrasVrrpReq brasVrrpReq) {
        BrasVrrpRsp brasVrrpRsp = new BrasVrrpRsp();
        if (brasVrrpReq == null || brasVrrpReq.getMeID() == null || brasVrrpReq.getAccessPortName() == null) {
            LOGGER.error("Invalid params:queryVrrpIfIndexAndVrid ");
            brasVrrpRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasVrrpRsp;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", brasVrrpReq.getMeID());
        params.put("accessPortName", brasVrrpReq.getAccessPortName());
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PuerCollector QueryAdapter](queryVrrpIfIndexAndVrid request)params:" + params.toString());
        }
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(brasVrrpReq.getMeID(), "vrrpIfIndexAndVrid", params);
        // Set before the result check, so the failure response also names the device and port that
        // were queried.
        brasVrrpRsp.setMeId(brasVrrpReq.getMeID());
        brasVrrpRsp.setAccessPortName(brasVrrpReq.getAccessPortName());
        String vrrpInterface = null;
        String vrrpId = null;
        // Both keys must be present, or the whole query fails as COLLECT_DATA_FAIL. Only the first
        // value of each list is used, and any further values are ignored.
        if (result != null && result.get("vrrpInterface") != null && result.get("vrrpId") != null) {
            vrrpInterface = result.get("vrrpInterface").get(0).toString();
            vrrpId = result.get("vrrpId").get(0).toString();
            brasVrrpRsp.setVrrpInterface(vrrpInterface);
            brasVrrpRsp.setVrrpId(vrrpId);
            brasVrrpRsp.setErrCode(0);
            LOGGER.info("meId- {}, vrrpInterface {}, vrrpID {}, accessPortName {}, errCode {}",
                    brasVrrpRsp.getMeId(), brasVrrpRsp.getVrrpInterface(), brasVrrpRsp.getVrrpId(),
                    brasVrrpRsp.getAccessPortName(), brasVrrpRsp.getErrCode());
            return brasVrrpRsp;
        } else {
            LOGGER.error("queryVrrpResult is null ");
            brasVrrpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return brasVrrpRsp;
        }
    }
}

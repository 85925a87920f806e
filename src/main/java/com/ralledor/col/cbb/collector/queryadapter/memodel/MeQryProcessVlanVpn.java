/*
 * Runs three queries through CommQueryWithConfig: OLT interface indexes for a VLAN, a BRAS
 * upstream neighbour for a hop IP, and the VPN name bound to an interface. Each method checks its
 * request and copies the identifying fields into the response before querying, so failure
 * responses also carry them. It then reads fixed keys from the returned map of field names to
 * value lists. Missing input gives INVALID_INPUT_PARAM. A missing result key gives
 * COLLECT_DATA_FAIL, and so does an empty list for the neighbour and VPN queries.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.NeighborStreamBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexRsp;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessVlanVpn {
    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProcessVlanVpn.class);

    /**
     * Returns every "vlanIfIndex" value as a string for the given device and VLAN.
     */
    public OltVlanIfIndexRsp queryOltIfIndexByVladnID(OltVlanIfIndexReq vlanIfIndexReq){

        OltVlanIfIndexRsp oltVlanIfIndexRsp = new OltVlanIfIndexRsp();
        if (null == vlanIfIndexReq || null == vlanIfIndexReq.getMeID() || null == vlanIfIndexReq.getVlanID()){
            LOGGER.error("Invalid params : queryOltIfIndexByVladnID");
            oltVlanIfIndexRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltVlanIfIndexRsp;
        }

        oltVlanIfIndexRsp.setMeID(vlanIfIndexReq.getMeID());
        oltVlanIfIndexRsp.setVlanID(vlanIfIndexReq.getVlanID());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", vlanIfIndexReq.getMeID());
        // The key here is "vlanid" in lower case, while MeQryProcessRouteTrunk.queryTrunk uses
        // "vlanId". Keys reach the configured query exactly as written.
        params.put("vlanid", vlanIfIndexReq.getVlanID());
        LOGGER.info("[PuerCollector QueryAdapter](queryOltIfIndexByVladnID request)params:{}",params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(vlanIfIndexReq.getMeID(),"oltIfIndexByVlan",params);
        if(null != result && null != result.get("vlanIfIndex")){
            List<Object> retList = result.get("vlanIfIndex");
            // An empty list still returns errCode 0 and leaves ifIndex unset, so callers must
            // allow for an absent list on success.
            if(!retList.isEmpty()){
                List<String> ifIndexList = new ArrayList<String>(retList.size());
                for(Object ifIndex : retList){
                    ifIndexList.add(ifIndex.toString());
                }
                oltVlanIfIndexRsp.setIfIndex(ifIndexList);
            }
            oltVlanIfIndexRsp.setErrCode(0);
            return oltVlanIfIndexRsp;
        }
        LOGGER.error("the result of queryOltIfIndexByVladnID is null ");
        oltVlanIfIndexRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return oltVlanIfIndexRsp;
    }

    /**
     * Builds a one-element neighbour list from the first "upStreamInt" value (the upstream
     * interface) and the first "source" value (the upstream neighbour). Any further values are
     * dropped.
     */
    public BrasNeighborRsp queryBrasNeighborStreamInfo (BrasNeighborReq brasNeighborReq){
        BrasNeighborRsp brasNeighborRsp = new BrasNeighborRsp();
        if(brasNeighborReq == null || brasNeighborReq.getMeId() == null || brasNeighborReq.getHopIp() == null){
            LOGGER.error("Invalid params:queryBrasNeighborStreamInfo");
            brasNeighborRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasNeighborRsp;
        }
        String meId = brasNeighborReq.getMeId();
        String hopIp = brasNeighborReq.getHopIp();
        brasNeighborRsp.setMeId(meId);
        brasNeighborRsp.setHopIp(hopIp);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", brasNeighborReq.getMeId());
        params.put("hopIp", brasNeighborReq.getHopIp());
        LOGGER.info("[PuerCollector QueryAdapter](queryBrasNeighborStreamInfo request)params:{}",params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(brasNeighborReq.getMeId(),"brasNeighborStreamInfo", params);
        // Both lists must exist and be non-empty. If either is missing or empty, the response is
        // COLLECT_DATA_FAIL with only meId and hopIp set.
        if(null != result && null != result.get("upStreamInt") && null != result.get("source")
            && !result.get("upStreamInt").isEmpty() && !result.get("source").isEmpty()) {
            String upStreamInt = result.get("upStreamInt").get(0).toString();
            String source = result.get("source").get(0).toString();
            NeighborStreamBean neighborStreamInfo = new NeighborStreamBean();
            neighborStreamInfo.setUpStreamInterface(upStreamInt);
            neighborStreamInfo.setUpStreamNeighbor(source);

            List<NeighborStreamBean> neighborStreamInfoList = new ArrayList<NeighborStreamBean>();
            neighborStreamInfoList.add(neighborStreamInfo);
            brasNeighborRsp.setNeighborStreamInfo(neighborStreamInfoList);
            return brasNeighborRsp;
        }
        LOGGER.error("the result of queryBrasNeighborStreamInfo is null ");
        brasNeighborRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return brasNeighborRsp;
    }

    /**
     * Used as the result key to read. The query name passed in the call below is the same text
     * written as a literal, so the two must be changed together.
     */
    private static final String VPN_NAME = "vpnNameByIf";
    /**
     * Returns the VPN name bound to the named interface, taken from the first value the
     * "vpnNameByIf" query reports.
     */
    public IfBindVpnInfoRsp queryVpnNameByIf(IfBindVpnInfoReq req) {
        IfBindVpnInfoRsp ifBindVpnInfoRsp = new IfBindVpnInfoRsp();
        if (req == null || req.getMeId() == null || req.getIfName() == null) {
            LOGGER.error("Invalid params:queryVpnNameByIf");
            ifBindVpnInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return ifBindVpnInfoRsp;
        }
        String meId = req.getMeId();
        String ifName = req.getIfName();
        ifBindVpnInfoRsp.setMeId(meId);
        ifBindVpnInfoRsp.setIfName(ifName);
        String rsp;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", req.getMeId());
        params.put("ifName", req.getIfName());
        LOGGER.info("[PuerCollector QueryAdapter](queryVpnNameByIf request)params:{}",params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(req.getMeId(),"vpnNameByIf",params);
        // The list must exist and hold at least one value. The VPN name is the toString of its
        // first element, and any further values are ignored.
        if (null != result && null != result.get(VPN_NAME) && !result.get(VPN_NAME).isEmpty()) {
            rsp = result.get(VPN_NAME).get(0).toString();
	    if (null != rsp && result.containsKey(VPN_NAME))
            {
                ifBindVpnInfoRsp.setVpnName(rsp);
                ifBindVpnInfoRsp.setErrCode(0);
                return ifBindVpnInfoRsp;
            }
	    // Reached only when the first value's toString returned null. This gives the same
	    // COLLECT_DATA_FAIL code as a missing result, so callers cannot tell the two cases apart.
	    LOGGER.error("query vpn instance failed",meId);
            ifBindVpnInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return ifBindVpnInfoRsp;
        }
        LOGGER.error("the result of queryVpnNameByIf is null ");
        ifBindVpnInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return ifBindVpnInfoRsp;
    }
}

/*
 * Runs three device queries for a managed element through
 * CommQueryWithConfig.commonQueryWithConfig: VRRP operational state and virtual MAC, NAT inside
 * address for a global and destination pair, and a user's CPE IP. Each method validates required
 * request fields, builds a parameter map keyed by "meid" plus the query fields, and copies the
 * first value of named result lists into a response. Failures set INVALID_INPUT_PARAM or
 * COLLECT_DATA_FAIL on the response instead of throwing, and success sets error code 0. The
 * methods share no state.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessMACIP {

    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProcessMACIP.class);

    /**
     * query vrrp status from vrrp table
     * vrrpOperState
     * 
     * @param vrrpOperReq
     */
    public VrrpOperRsp queryVrrpOperTable(VrrpOperReq vrrpOperReq) {

        VrrpOperRsp vrrpOperRsp = new VrrpOperRsp();

        if (null == vrrpOperReq || null == vrrpOperReq.getMeID()
            || null == vrrpOperReq.getVrrpIfIndex() || null == vrrpOperReq.getVrrpOperVrId()) {
            LOGGER.error("Invalid params:queryVrrpOperTable");
            vrrpOperRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vrrpOperRsp;
        }
        String meId = vrrpOperReq.getMeID();
        String vrrpIfIndex = vrrpOperReq.getVrrpIfIndex();
        String vrId = vrrpOperReq.getVrrpOperVrId();
        // The identifying fields are copied before the query, so failure replies still echo the
        // request.
        vrrpOperRsp.setMeID(meId);
        vrrpOperRsp.setVrrpIfIndex(vrrpIfIndex);
        vrrpOperRsp.setVrrpOperVrId(vrId);
        Map<String, Object> params = new HashMap<>();
        params.put("meid", meId);
        params.put("vrrpIfIndex", vrrpIfIndex);
        params.put("vrId", vrId);
        LOGGER.info("[PuerCollector QueryAdapter](queryVrrpOperTable request)params:{}",
                params.toString());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId, "vrrpOperTable", params);

        // Only the presence of the keys is checked. The first element of each list is read below,
        // so both lists are expected to hold at least one value.
        if (null == result || null == result.get("vrrpMacAddr")
            || null == result.get("vrrpOperState")) {
            LOGGER.error("the result of queryVrrpOperTable is null");
            vrrpOperRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return vrrpOperRsp;
        }

        String vrrpState = result.get("vrrpOperState").get(0).toString();
        String vrrpMACAddr = result.get("vrrpMacAddr").get(0).toString();
        vrrpOperRsp.setVrrpOperState(vrrpState);
        vrrpOperRsp.setVirtualMacAddr(vrrpMACAddr);
        vrrpOperRsp.setErrCode(0);

        return vrrpOperRsp;
    }

    /**
     * natIpReq itself is not null-checked; the first getter call would throw on null.
     */
    public NatIpRsp queryNatInsideIp(NatIpReq natIpReq) {

        NatIpRsp natIpRsp = new NatIpRsp();
        // Both checks return the same code, so all five of ME id, destination IP and port, and
        // global IP and port are required.
        if (null == natIpReq.getMeID() || null == natIpReq.getDestIp()
                || null == natIpReq.getDestPort()) {
            LOGGER.error("Invalid params:queryNatInsideIp");
            natIpRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return natIpRsp;
        }
        if (null == natIpReq.getGlobalIp() || null == natIpReq.getGlobalPort()) {
            LOGGER.error("Invalid params:queryNatInsideIp");
            natIpRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return natIpRsp;
        }

        String meId = natIpReq.getMeID();

        Map<String, Object> params = new HashMap<>();
        params.put("meid", meId);
        params.put("globalIp", natIpReq.getGlobalIp());
        params.put("globalPort", natIpReq.getGlobalPort());
        params.put("destIp", natIpReq.getDestIp());
        params.put("destPort", natIpReq.getDestPort());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(natIpReq.getMeID(),
            "natInsideIp", params);

        // Both inside IP and inside port must be returned; if either key is missing, the call
        // fails as a whole.
        if (null == result || null == result.get("insideIp") || null == result.get("insidePort")) {
            LOGGER.error("the result of queryNatInsideIp is null ");
            natIpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return natIpRsp;
        }
        String insideIp = result.get("insideIp").get(0).toString();
        String insidePort = result.get("insidePort").get(0).toString();
        natIpRsp.setInsideIp(insideIp);
        natIpRsp.setInsidePort(insidePort);
        // The request fields are echoed only on success, so a failure response carries just its
        // error code.
        natIpRsp.setMeID(meId);
        natIpRsp.setGlobalIp(natIpReq.getGlobalIp());
        natIpRsp.setGlobalPort(natIpReq.getGlobalPort());
        natIpRsp.setDestIp(natIpReq.getDestIp());
        natIpRsp.setDestPort(natIpReq.getDestPort());
        natIpRsp.setErrCode(0);

        return natIpRsp;
    }

    public UserNatInfoRsp queryUserNatInfo(UserNatInfoReq userNatInfoReq) {

        UserNatInfoRsp brasCpeAndPubRsp = new UserNatInfoRsp();

        if (null == userNatInfoReq || null == userNatInfoReq.getMeID()
                || null == userNatInfoReq.getUserName()) {
            LOGGER.error("Invalid params:queryUserNatInfo");
            brasCpeAndPubRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasCpeAndPubRsp;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("meid", userNatInfoReq.getMeID());
        params.put("userName", userNatInfoReq.getUserName());

        // Only the ME id is logged; the user name is sent but kept out of the log line.
        LOGGER.info("[PuerCollector QueryAdapter](queryUserNatInfo request)params:meId-{}",
            userNatInfoReq.getMeID());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(userNatInfoReq.getMeID(),
            "userNatInfo", params);

        // Only "cpeIp" is read from the result, and only its first value.
        if (null == result || null == result.get("cpeIp")) {
            LOGGER.error("the result of queryUserNatInfo is null ");
            brasCpeAndPubRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return brasCpeAndPubRsp;
        }
        String cpeIp = result.get("cpeIp").get(0).toString();
        // The identifying fields are set only after a successful query, so error responses leave
        // them empty.
        brasCpeAndPubRsp.setMeID(userNatInfoReq.getMeID());
        brasCpeAndPubRsp.setUserName(userNatInfoReq.getUserName());
        brasCpeAndPubRsp.setCpeIp(cpeIp);
        brasCpeAndPubRsp.setErrCode(0);

        return brasCpeAndPubRsp;
    }
}

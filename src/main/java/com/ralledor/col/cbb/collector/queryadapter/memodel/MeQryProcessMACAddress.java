/*
 * Resolves where a MAC address or user sits in the network: user access on a BRAS-style element,
 * switch MAC table port, OLT MAC table location and ONT details. Each public method checks its
 * request and builds a parameter map keyed by MEID. It runs one named query through
 * CommQueryWithConfig.commonQueryWithConfig and copies the first value of each required result
 * column into its response. Any missing column gives COLLECT_DATA_FAIL, and missing input gives
 * INVALID_INPUT_PARAM. The private is...Missing helpers split queryOntInfo's column checks, and
 * they rely on being called in a fixed order. The class holds no mutable state.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessMACAddress {

    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProcessMACAddress.class);

    /**
     * meid
     */
    private static final String MEID = "meid";

    /**
     * fwdPortIdx
     */
    private static final String FWD_PORT_IDX = "fwdPortIdx";

    /**
     * 查询用户接入信息
     * 
     * @param accessReq
     *            请求参数
     * @return 响应结果
     */
    public UserAccessRsp queryUserAccessInfo(UserAccessReq accessReq) {
        UserAccessRsp accessRsp = new UserAccessRsp();
        // The VPN name is read through getVnpName, and the query receives it under the "vpnName"
        // key.
        if (null == accessReq || null == accessReq.getMeID() || null == accessReq.getUserIP()
                || null == accessReq.getVnpName()) {
            LOGGER.error("Invalid params:queryUserAccessInfo");
            accessRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return accessRsp;
        }

        // The element ID and user IP are echoed before querying, so they appear on both success
        // and failure responses.
        accessRsp.setMeID(accessReq.getMeID());
        accessRsp.setUserIP(accessReq.getUserIP());
        String vnpName = accessReq.getVnpName();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MEID, accessReq.getMeID());
        params.put("userIp", accessReq.getUserIP());
        params.put("vpnName", vnpName);

        LOGGER.info("[PuerCollector QueryAdapter](queryUserAccessInfo request)params:{}",
                params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                accessReq.getMeID(), "userAccessInfo", params);

        // Both nested checks must pass for success: "index" and "brasMacAddressOid" first, then
        // the VLAN and interface columns. A miss at either level yields the same COLLECT_DATA_FAIL
        // response.
        if (null != result && null != result.get("index")
                && null != result.get("brasMacAddressOid")) {
            if (null != result.get("externVlanID") && null != result.get("innerVlanID")
                    && null != result.get("brasInterfaceOid")) {
                // Only the first row of each column is used; extra rows are ignored.
                String index = result.get("index").get(0).toString();
                String brasMacAddressOid = result.get("brasMacAddressOid").get(0).toString();
                String externVlanID = result.get("externVlanID").get(0).toString();
                String innerVlanID = result.get("innerVlanID").get(0).toString();
                String brasInterfaceOid = result.get("brasInterfaceOid").get(0).toString();

                accessRsp.setIndex(index);
                // The BRAS MAC column becomes the access MAC and the BRAS interface column becomes
                // the access port name, so response fields do not match the column names one for
                // one.
                accessRsp.setAccessMac(brasMacAddressOid);
                accessRsp.setExternVlanID(externVlanID);
                accessRsp.setInnerVlanID(innerVlanID);
                accessRsp.setAccessPortName(brasInterfaceOid);
                accessRsp.setErrCode(0);
                return accessRsp;
            } else {
                LOGGER.error("the result of queryUserAccessInfo is null ");
                accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return accessRsp;
            }
        } else {
            LOGGER.error("the result of queryUserAccessInfo is null ");
            accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return accessRsp;
        }
    }

    /**
     * 查询交换机MAC地址表信息
     * 
     * @param mfpr
     *            请求参数
     * @return 响应结果
     */
    public MacFwdPortRsp queryLSWMacTable(MacFwdPortReq mfpr) {
        MacFwdPortRsp mfprsp = new MacFwdPortRsp();

        // Element ID, MAC address and VLAN ID are all required, because the MAC table is looked up
        // by MAC and VLAN together.
        if (null == mfpr || null == mfpr.getMeID() || null == mfpr.getMacAddress()
                || null == mfpr.getVlanId()) {
            LOGGER.error("Invalid params:queryLSWMacTable");
            mfprsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return mfprsp;
        }
        // These echoes happen before the query, so a failed lookup still reports which MAC was
        // asked for.
        mfprsp.setMeID(mfpr.getMeID());
        mfprsp.setMacAddress(mfpr.getMacAddress());

        // 将macAddr和vlanId作为查询条件
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MEID, mfpr.getMeID());
        params.put("macAddress", mfpr.getMacAddress());
        params.put("vlanId", mfpr.getVlanId());

        LOGGER.info("[PuerCollector QueryAdapter](queryLSWMacTable request)params:{}",
                params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                mfpr.getMeID(), "lswMacTable", params);

        // Success needs only the first value of the fwdPortIdx column, and no error code is set on
        // this path.
        if (null != result && null != result.get(FWD_PORT_IDX)) {
            String queryLSWMacResult = result.get(FWD_PORT_IDX).get(0).toString();
            mfprsp.setFwdPortIdx(queryLSWMacResult);
            LOGGER.error("[PuerCollector QueryAdapter](queryLSWMacTable response)"
                    + "result:meId-:{}, macAddress-:{}, FwdPortIdx-:{}", mfprsp.getMeID(),
                    mfprsp.getMacAddress(), mfprsp.getFwdPortIdx());
            return mfprsp;
        } else {
            LOGGER.error("the result of queryLSWMacTable is null ");
            mfprsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return mfprsp;
        }
    }

    /**
     * 查询OLT MAC地址表信息
     * 
     * @param req
     *            请求参数
     * @return 响应结果
     */
    public OltMacFwdPortRsp queryOLTMacTable(OltMacFwdPortReq req) {
        OltMacFwdPortRsp macTableRsp = new OltMacFwdPortRsp();

        // Only element ID and MAC are required; the MAC is sent under the "formatMac" key.
        if (null == req || null == req.getMeID() || null == req.getMacAddress()) {
            LOGGER.error("Invalid params:queryOLTMacTable");
            macTableRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return macTableRsp;
        }

        // 将formatMac作为查询条件
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MEID, req.getMeID());
        params.put("formatMac", req.getMacAddress());
        LOGGER.info("[PuerCollector QueryAdapter](queryOLTMacTable request)" + "params:{}",
                params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                req.getMeID(), "oltMacTable", params);
        // Seven columns are checked in three nested groups, and any absent one gives the same
        // COLLECT_DATA_FAIL response with no echoed IDs.
        if (null != result && null != result.get("matchIndex") && null != result.get("type")) {
            if (null != result.get("fwdFrameNo") && null != result.get("fwdSlotNo")
                    && null != result.get("fwdPortNo")) {
                if (null != result.get("fwdOntId") && null != result.get(FWD_PORT_IDX)) {
                    // Element ID and MAC are echoed only on full success, unlike the switch
                    // lookups that echo them before querying.
                    macTableRsp.setMeID(req.getMeID());
                    macTableRsp.setMacAddress(req.getMacAddress());
                    String matchIndex = result.get("matchIndex").get(0).toString();
                    String type = result.get("type").get(0).toString();
                    String fwdFrameNo = result.get("fwdFrameNo").get(0).toString();
                    String fwdSlotNo = result.get("fwdSlotNo").get(0).toString();
                    String fwdPortNo = result.get("fwdPortNo").get(0).toString();
                    String fwdOntId = result.get("fwdOntId").get(0).toString();
                    String fwdPortIdx = result.get(FWD_PORT_IDX).get(0).toString();
                    // The "matchIndex" column is stored as the service port index.
                    macTableRsp.setSrvPIndex(matchIndex);
                    macTableRsp.setType(type);
                    // Frame, slot and port are parsed as ints; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException out of this method, e.g. "0"
                    // parses to 0, but "0/1" throws.
                    macTableRsp.setFwdFrameNo(Integer.parseInt(fwdFrameNo));
                    macTableRsp.setFwdSlotNo(Integer.parseInt(fwdSlotNo));
                    macTableRsp.setFwdPortNo(Integer.parseInt(fwdPortNo));
                    macTableRsp.setFwdOntId(fwdOntId);
                    macTableRsp.setFwdPortIdx(fwdPortIdx);
                    macTableRsp.setErrCode(0);
                    return macTableRsp;
                } else {
                    LOGGER.error("the result of queryOLTMacTable is null ");
                    macTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                    return macTableRsp;
                }
            } else {
                LOGGER.error("the result of queryOLTMacTable is null ");
                macTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return macTableRsp;
            }
        } else {
            LOGGER.error("the result of queryOLTMacTable is null ");
            macTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return macTableRsp;
        }
    }

    /**
     * 查询Ont设备信息
     * 
     * @param ontInfoReq
     *            请求参数
     * @return 响应结果
     */
    public OntInfoRsp queryOntInfo(OntInfoReq ontInfoReq) {
        OntInfoRsp ontInfoRsp = new OntInfoRsp();

        // xponMode is not checked, so it may reach the query map as null.
        if (null == ontInfoReq || null == ontInfoReq.getMeID()
                || null == ontInfoReq.getMacAddress()) {
            LOGGER.error("Invalid params:queryOntInfo");
            ontInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return ontInfoRsp;
        }
        // 将meid,macAddress,xponMode作为查询条件
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MEID, ontInfoReq.getMeID());
        params.put("macAddress", ontInfoReq.getMacAddress());
        params.put("xponMode", ontInfoReq.getXponMode());

        LOGGER.info("[PuerCollector QueryAdapter](queryOntInfo request)" + "params:{}",
                params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                ontInfoReq.getMeID(), "ontInfo", params);

        // Order matters: isOntLocationMissing tests result for null first, so the other two
        // helpers, which call result.get directly, are only reached with a non-null map.
        if (isOntLocationMissing(result) || isPortInfoMissing(result) || isOntVersionMissing(result)) {
            LOGGER.error("the result of queryOntInfo is null ");
            ontInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return ontInfoRsp;
        }

        // All nine columns were proven present above, but each list is still read at index 0, so
        // only the first row is used.
        String ontFrameNo = result.get("ontFrameNo").get(0).toString();
        String ontSlotNo = result.get("ontSlotNo").get(0).toString();
        String ontPortNo = result.get("ontPortNo").get(0).toString();
        String ontId = result.get("ontId").get(0).toString();
        String portType = result.get("portType").get(0).toString();
        String portIdx = result.get("portIdx").get(0).toString();
        String ontType = result.get("ontType").get(0).toString();
        String ontVersion = result.get("ontVersion").get(0).toString();
        String ontOSVersion = result.get("ontOSVersion").get(0).toString();

        // Request fields are echoed only on success, so a failed ONT lookup returns just the error
        // code.
        ontInfoRsp.setMeID(ontInfoReq.getMeID());
        ontInfoRsp.setMacAddress(ontInfoReq.getMacAddress());
        ontInfoRsp.setXponMode(ontInfoReq.getXponMode());
        // Frame, slot, port and ONT ID are parsed as ints; the other columns stay strings. For
        // example, ontId "12" becomes 12.
        ontInfoRsp.setOntFrameNo(Integer.parseInt(ontFrameNo));
        ontInfoRsp.setOntSlotNo(Integer.parseInt(ontSlotNo));
        ontInfoRsp.setOntPortNo(Integer.parseInt(ontPortNo));
        ontInfoRsp.setOntId(Integer.parseInt(ontId));
        ontInfoRsp.setPortType(portType);
        ontInfoRsp.setPortIdx(portIdx);
        ontInfoRsp.setOntType(ontType);
        ontInfoRsp.setOntVersion(ontVersion);
        ontInfoRsp.setOntOSVersion(ontOSVersion);
        return ontInfoRsp;
    }

    /**
     * 判断result、ontFrameNo、ontSlotNo、ontPortNo、ontId是否为空
     * @param result result
     * @return boolean
     */
    private boolean isOntLocationMissing(Map<String, List<Object>> result) {
        // This helper is the only one that checks result for null, which is why it is called
        // first; it also delegates the slot, port and ID checks.
        return null == result || null == result.get("ontFrameNo") || isOntSlotPortIdMissing(result);
    }

    /**
     * 判断OntType、ontVersion、ontOSVersion是否为空
     * @param result result
     * @return boolean
     */
    private boolean isOntVersionMissing(Map<String, List<Object>> result) {
        // This helper assumes result is non-null, so it must only be called after
        // isOntLocationMissing has returned false.
        return null == result.get("ontType") || null == result.get("ontVersion")
                || null == result.get("ontOSVersion");
    }

    /**
     * 判断portType、portIdx是否为空
     * @param result result
     * @return boolean
     */
    private boolean isPortInfoMissing(Map<String, List<Object>> result) {
        // This helper also dereferences result without a null check and depends on the same call
        // order.
        return null == result.get("portType") || null == result.get("portIdx");
    }

    /**
     * 判断ontSlotNo、ontPortNo、ontId是否为空
     * @param result result
     * @return boolean
     */
    private boolean isOntSlotPortIdMissing(Map<String, List<Object>> result) {
        // This helper is reached only through isOntLocationMissing, after its null check on
        // result.
        return null == result.get("ontSlotNo") || null == result.get("ontPortNo")
                || null == result.get("ontId");
    }
}

/*
 * Wraps four switch and VPLS lookups, each run through CommQueryWithConfig.commonQueryWithConfig
 * against one network element: group forwarding interfaces, dynamic VPLS peers, user access VPN
 * details and sub-interface names. Every public method follows the same steps. It validates the
 * request, builds a parameter map keyed by the shared MEID constant plus query-specific keys, and
 * runs a named query. It then reads the returned column lists into a response bean. Bad input gets
 * INVALID_INPUT_PARAM; a null result or a missing required column gets COLLECT_DATA_FAIL. The
 * class holds no mutable state.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.VplsInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProcessLswVpls {

    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProcessLswVpls.class);

    /**
     * mapKey
     */
    private static final String MEID = "meid";

    /**
     * groupIp
     */
    private static final String GROUP_IP = "groupIp";

    /**
     * 根据网元ID和组地址查询交换机的组转发表信息
     * 
     * @param groupForwardTableReq
     *            请求参数
     * @return 响应结果
     */
    public GroupForwardTableRsp queryLswGroupForwardInfo(
            GroupForwardTableReq groupForwardTableReq) {
        GroupForwardTableRsp groupForwardTableRsp = new GroupForwardTableRsp();

        // A null request, element ID or group address stops here, so the response carries only the
        // error code and no echoed IDs.
        if (null == groupForwardTableReq || null == groupForwardTableReq.getMeId()
                || null == groupForwardTableReq.getGroupIp()) {
            LOGGER.error("Invalid params:queryLswGroupForwardInfo");
            groupForwardTableRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return groupForwardTableRsp;
        }

        // The map keys are the names the configured "lswGroupForwordInfo" query expects, so
        // renaming them changes what the query receives.
        Map<String, Object> params = new HashMap<>();
        params.put(MEID, groupForwardTableReq.getMeId());
        params.put(GROUP_IP, groupForwardTableReq.getGroupIp());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                groupForwardTableReq.getMeId(), "lswGroupForwordInfo", params);
        // These are set before the result is checked, so even a COLLECT_DATA_FAIL response still
        // echoes the element ID and group address.
        groupForwardTableRsp.setMeId(groupForwardTableReq.getMeId());
        groupForwardTableRsp.setGroupIp(groupForwardTableReq.getGroupIp());

        if (null == result) {
            LOGGER.error("the result of queryLswGroupForwardInfo is null");
            groupForwardTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return groupForwardTableRsp;
        }

        // A missing or empty "upStreamInt" column is not an error: the response comes back with no
        // out-interfaces and no error code set. For example, values [GE0/0/1, GE0/0/2] become two
        // interface strings in that order.
        List<Object> ret = result.get("upStreamInt");
        if (ret != null && !ret.isEmpty()) {
            List<String> retList = new ArrayList<>(ret.size());
            for (Object object : ret) {
                // Each raw value becomes its string form, so any non-string column value is passed
                // on through its toString().
                retList.add(object.toString());
            }
            groupForwardTableRsp.setOutInterfaces(retList);
        }
        return groupForwardTableRsp;

    }

    /**
     * 查询动态VPLS
     * 
     * @param mftvr
     *            请求参数
     * @return 响应结果
     */
    public MacFwdTableVplsRsp queryDymVplsData(MacFwdTableVplsReq mftvr) {
        MacFwdTableVplsRsp vplsRsp = new MacFwdTableVplsRsp();

        // Only the element ID and MAC address are checked here; the request object itself is
        // dereferenced without a null check.
        if (null == mftvr.getMeID() || null == mftvr.getMacAddress()) {
            LOGGER.error("Invalid params :queryDymVplsData");
            vplsRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vplsRsp;
        }

        vplsRsp.setMeId(mftvr.getMeID());
        Map<String, Object> params = new HashMap<>();
        params.put(MEID, mftvr.getMeID());
        params.put("macAddress", mftvr.getMacAddress());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                mftvr.getMeID(), "dymVplsData", params);
        // A null result or a missing "dymVplsData" column is a collection failure, but an empty
        // list returns success with no VPLS info set.
        if (null != result && null != result.get("dymVplsData")) {
            List<Object> ret = result.get("dymVplsData");
            if (!ret.isEmpty()) {
                List<VplsInfoBean> vplsInfoList = new ArrayList<VplsInfoBean>(ret.size());
                VplsInfoBean vplsInfoBean = null;
                // Each value becomes one bean holding only a peer IP; for example, two values give
                // a two-entry list with those peer IPs in order.
                for (Object object : ret) {
                    vplsInfoBean = new VplsInfoBean();
                    vplsInfoBean.setPeerIp(object.toString());
                    vplsInfoList.add(vplsInfoBean);
                }
                vplsRsp.setVplsInfo(vplsInfoList);
            }
            return vplsRsp;
        } else {
            LOGGER.error("the result of queryDymVplsData is null ");
            vplsRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return vplsRsp;
        }
    }

    /**
     * 查询用户接入VPN信息
     * 
     * @param userAccessVpnReq
     *            请求参数
     * @return 响应结果
     */
    public UserAccessVpnRsp queryUserAccessVpnInfo(UserAccessVpnReq userAccessVpnReq) {
        UserAccessVpnRsp userAccessVpnRsp = new UserAccessVpnRsp();

        // 请求参数不能为空
        if (userAccessIsNull(userAccessVpnReq)) {
            LOGGER.error("Invalid params:queryUserAccessVpnInfo");
            userAccessVpnRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return userAccessVpnRsp;
        }

        // The element ID is echoed before querying, so it is present on both success and
        // COLLECT_DATA_FAIL responses.
        userAccessVpnRsp.setMeID(userAccessVpnReq.getMeID());

        // 网元ID,接入IP,VPN名称都作为查询条件
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MEID, userAccessVpnReq.getMeID());
        params.put("ipAddress", userAccessVpnReq.getIpAddress());
        params.put("vpnName", userAccessVpnReq.getVpnName());

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                userAccessVpnReq.getMeID(), "userAccessVpnInfo", params);
        // All three columns must be present; only the first element of each list is used, and any
        // further rows are ignored.
        if (null != result && null != result.get("userInterface") && null != result.get("userMac")
                && null != result.get("ipAddress")) {
            String userInterface = result.get("userInterface").get(0).toString();
            String userMac = result.get("userMac").get(0).toString();
            String ipAddress = result.get("ipAddress").get(0).toString();
            userAccessVpnRsp.setUserInterface(userInterface);
            userAccessVpnRsp.setUserMac(userMac);
            userAccessVpnRsp.setIpAddress(ipAddress);
            //判断某些属性是否为空
            if (userAccessRspIsComplete(userAccessVpnRsp)) {
                userAccessVpnRsp.setErrCode(0);
            } else {
                //某些属性为空，设置错误码为4000012
                LOGGER.info("some attributes of userAccessVpnRsp are null");
                userAccessVpnRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            }
            return userAccessVpnRsp;
        } else {
            LOGGER.error("th result of queryUserAccessVpnInfo is null ");
            userAccessVpnRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return userAccessVpnRsp;
        }
    }

    /**
     * 判断响应中的userInterface、userMac和ipAddress是否均不为空
     * 
     * @param userAccessVpnRsp
     *            响应结果
     * @return true均不为空，false有属性为空
     */
    private boolean userAccessRspIsComplete(UserAccessVpnRsp userAccessVpnRsp) {
        return null != userAccessVpnRsp.getUserInterface() && null != userAccessVpnRsp.getUserMac()
                && null != userAccessVpnRsp.getIpAddress();
    }

    /**
     * 判断请求、接入IP、VPN名称和网元ID是否为空
     * 
     * @param userAccessVpnReq
     *            请求参数
     * @return true为空，false不为空
     */
    private boolean userAccessIsNull(UserAccessVpnReq userAccessVpnReq) {
        // The null request is tested first so that the short-circuit keeps the getters from being
        // called on null.
        return null == userAccessVpnReq || null == userAccessVpnReq.getIpAddress() || null == userAccessVpnReq.getVpnName()
                || null == userAccessVpnReq.getMeID();
    }

    /**
     * 查询子接口信息
     * 
     * @param subInterfaceReq
     *            请求参数
     * @return 响应结果
     */
    public SubInterfaceRsp querySubInterfaceInfo(SubInterfaceReq subInterfaceReq) {
        SubInterfaceRsp subInterfaceRsp = new SubInterfaceRsp();

        // The element ID, port name and VLAN ID are all required; as in queryDymVplsData, the
        // request itself is not null-checked.
        if (null == subInterfaceReq.getMeID() || null == subInterfaceReq.getPortName()
                || null == subInterfaceReq.getVlanID()) {
            LOGGER.error("Invalid params:querySubInterfaceInfo");
            subInterfaceRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return subInterfaceRsp;
        }

        LOGGER.error(
                "[PuerCollector QueryAdapter](querySubInterfaceInfo request)"
                        + "params:meId-: {}, portName-: {}, vlanId-: {}",
                subInterfaceReq.getMeID(), subInterfaceReq.getPortName(),
                subInterfaceReq.getVlanID());

        // The element ID is echoed before the query, so it also appears on a failed response.
        subInterfaceRsp.setMeID(subInterfaceReq.getMeID());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MEID, subInterfaceReq.getMeID());
        params.put("portName", subInterfaceReq.getPortName());
        params.put("vlanID", subInterfaceReq.getVlanID());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(
                subInterfaceReq.getMeID(), "subInterfaceInfo", params);
        // Success needs only the "subPortName" column, and only its first value is kept; no error
        // code is set on this path.
        if (null != result && null != result.get("subPortName")) {
            String subPortName = result.get("subPortName").get(0).toString();
            subInterfaceRsp.setSubPortName(subPortName);
            LOGGER.error(
                    "[PuerCollector QueryAdapter](querySubInterfaceInfo response)"
                            + "result:meId-: {}, subPortName-: {}",
                    subInterfaceRsp.getMeID(), subInterfaceRsp.getSubPortName());
            return subInterfaceRsp;
        } else {
            LOGGER.error("the result of querySubInterfaceInfo is null ");
            subInterfaceRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return subInterfaceRsp;
        }
    }
}

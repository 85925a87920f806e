/*
 * Answers a query for the sub-interfaces and vrrpId/state pairs of a given meId and profile name.
 * querySubInterfaceOfRPF validates the request, calls the BRAS_TELNET queue manager and runs
 * "querySubInterfaceOfRPFModel". achieveInterfaceInfo then cuts the first "interfaceInfo" value
 * into brace segments. fillData routes each "key=[a, b]" segment by its key: interfaces go
 * straight onto the response, while vrrpIds and states collect into two shared lists that
 * setStates pairs by position once all segments are read.
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuerySubInterfaceOfRPF {
    public static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";
    private static final Logger LOGGER = LoggerFactory.getLogger(QuerySubInterfaceOfRPF.class);

    public QuerySubInterfaceOfRPFRsp querySubInterfaceOfRPF(QuerySubInterfaceOfRPFReq req) {
        QuerySubInterfaceOfRPFRsp querySubInterfaceOfRPFRsp = new QuerySubInterfaceOfRPFRsp();
        // The request, its meId and its profile name must all be non-null; otherwise only
        // INVALID_INPUT_PARAM is returned.
        if (null == req || null == req.getMeId() || null == req.getProfileName()) {
            LOGGER.error("Invalid request params : querySubInterfaceOfRPF");
            querySubInterfaceOfRPFRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return querySubInterfaceOfRPFRsp;
        }
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(req.getMeId());
        String meId = req.getMeId();
        String profileName = req.getProfileName();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", meId);
        params.put("profileName", profileName);
        LOGGER.info("[PuerCollector QueryAdapter](querySubInterfaceOfRPFRsp request)params:{}", params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
            "querySubInterfaceOfRPFModel", params);
        // Only the presence of "interfaceInfo" is checked here, and checkResult then picks the
        // error code.
        if (null == result || null == result.get("interfaceInfo")) {
            LOGGER.error("the result of querySubInterfaceOfRPF is null");
            checkResult(querySubInterfaceOfRPFRsp);
            return querySubInterfaceOfRPFRsp;
        }
        List<String> resultList = achieveInterfaceInfo(result);
        // These two lists are filled across all segments, so vrrpIds and states may come from
        // separate segments and are matched only after the loop.
        List<String> vrrpIdsList = new ArrayList<String>();
        List<String> statesList = new ArrayList<String>();
        for (String resitem : resultList) {
            fillData(querySubInterfaceOfRPFRsp, vrrpIdsList, statesList, resitem);
        }
        setStates(querySubInterfaceOfRPFRsp, vrrpIdsList, statesList);
        querySubInterfaceOfRPFRsp.setErrCode(0);
        return querySubInterfaceOfRPFRsp;
    }

    private void fillData(QuerySubInterfaceOfRPFRsp querySubInterfaceOfRPFRsp, List<String> vrrpIdsList,
                          List<String> statesList, String resitem) {
        // A segment with no '=', or with '=' as its first character, has no key and is ignored.
        int equateSign = resitem.indexOf('=', 0);
        if (equateSign <= 0) {
            return;
        }
        String key = resitem.substring(0, equateSign);
        if (key.trim().equalsIgnoreCase("interfaces")) {
            String interfaceInfo = resitem.substring(equateSign + 1).replace("[", "").replace("]", "").trim();
            if (interfaceInfo.isEmpty()) {
                return;
            }
            String[] ips = interfaceInfo.split(",");
            List<String> li = Arrays.asList(ips);
            List<String> resultInterface = new ArrayList<String>(li.size());
            // Items are trimmed. If several "interfaces" segments occur, each non-empty one
            // replaces the list set before it.
            ergodicList(resultInterface, li);
            setInterfaces(querySubInterfaceOfRPFRsp, resultInterface);
        } else if (key.trim().equalsIgnoreCase("vrrpIds")) {
            String vrrpIdsInfo = resitem.substring(equateSign + 1).replace("[", "").replace("]", "").trim();
            if (vrrpIdsInfo.isEmpty()) {
                return;
            }
            String[] ips = vrrpIdsInfo.split(",");
            List<String> li = Arrays.asList(ips);
            ergodicList(vrrpIdsList, li);
        } else if (key.trim().equalsIgnoreCase("states")) {
            String statesInfo = resitem.substring(equateSign + 1).replace("[", "").replace("]", "");
            if (statesInfo.isEmpty()) {
                return;
            }
            String[] ips = statesInfo.split(",");
            List<String> li = Arrays.asList(ips);
            // States items are trimmed in ergodicList, so "[s1, s2]" gives "s1" and "s2".
            ergodicList(statesList, li);
        }
    }

    private void setInterfaces(QuerySubInterfaceOfRPFRsp querySubInterfaceOfRPFRsp, List<String> resultInterface) {
        if (!resultInterface.isEmpty()) {
            querySubInterfaceOfRPFRsp.setInterfacesList(resultInterface);
        }
    }

    private void ergodicList(List<String> targetList, List<String> li) {
        for (String value : li) {
            targetList.add(value.trim());
        }
    }

    /**
     * Used when the query gave no usable result: an all-digit error info string becomes the code,
     * and anything else, including null, gives COLLECT_DATA_FAIL.
     */
    private void checkResult(QuerySubInterfaceOfRPFRsp querySubInterfaceOfRPFRsp) {
        String errCode = CommQueryWithConfig
            .getErrInfo("querySubInterfaceOfRPFModel");
        if (StringUtils.isNumeric(errCode)) {
            querySubInterfaceOfRPFRsp.setErrCode(Integer.parseInt(errCode));
        } else {
            querySubInterfaceOfRPFRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        }
    }

    private void setStates(QuerySubInterfaceOfRPFRsp querySubInterfaceOfRPFRsp, List<String> vrrpIdsList,
                           List<String> statesList) {
        // Pairs are built only when both lists are non-empty and equal in length. For example,
        // vrrpIds "[1, 2]" and states "[s1, s2]" give (1, s1) and (2, s2), while a count mismatch
        // leaves the list unset.
        if (vrrpIdsList.size() == statesList.size() && !vrrpIdsList.isEmpty()) {
            List<QuerySubInterfaceOfRPFRspBean> resultVrrpIdsStatesList = new ArrayList<QuerySubInterfaceOfRPFRspBean>(
                    vrrpIdsList.size());
            QuerySubInterfaceOfRPFRspBean resultVrrpIdsStatesRspBean = null;
            for (int i = 0; i < vrrpIdsList.size(); i++) {
                resultVrrpIdsStatesRspBean = new QuerySubInterfaceOfRPFRspBean();
                resultVrrpIdsStatesRspBean.setVrrpId(vrrpIdsList.get(i));
                resultVrrpIdsStatesRspBean.setState(statesList.get(i));
                resultVrrpIdsStatesList.add(resultVrrpIdsStatesRspBean);
            }
            querySubInterfaceOfRPFRsp.setVrrpIdsStatesList(resultVrrpIdsStatesList);
        }
    }

    /**
     * Reads only the first element of the "interfaceInfo" list, and the text between each '{' and
     * the next '}' becomes one segment. For example, "{interfaces=[a]}{vrrpIds=[1]}" gives
     * "interfaces=[a]" and "vrrpIds=[1]".
     */
    private List<String> achieveInterfaceInfo(Map<String, List<Object>> result) {
        List<String> resultList = new ArrayList<String>(0);
        if (null != result && result.containsKey("interfaceInfo")) {
            String resultStr = result.get("interfaceInfo").get(0).toString();
            int beginIndex = 0;
            int endIndex = 0;
            while (beginIndex >= 0) {
                beginIndex = resultStr.indexOf('{', beginIndex);
                if (beginIndex >= 0) {
                    endIndex = resultStr.indexOf('}', beginIndex);
                    resultList.add(resultStr.substring(beginIndex + 1, endIndex));
                    // The next search starts at the closing brace, which is not '{', so scanning
                    // moves past the segment just taken.
                    beginIndex = endIndex;
                }
            }
        }
        return resultList;
    }

}

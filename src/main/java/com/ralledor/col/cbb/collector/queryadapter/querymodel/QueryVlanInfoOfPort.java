/*
 * Answers a VLAN query for one port of a network element. queryVlanInfoOfPort validates the
 * request, calls the LSW_TELNET queue manager with the meId, and runs "queryVlanInfoOfPortModel"
 * with the interface type and number. achieveVlanInfoOFPort then cuts the first "vlanInfoOfPort"
 * value into brace segments. fillData turns each "pvid=[trunks]" segment into a bean, using
 * handleTunkVlan to expand ranges into single VLAN numbers.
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

public class QueryVlanInfoOfPort {
    public static final String DEVICE_TYPE_LSW_TELNET = "LSW_TELNET";
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryVlanInfoOfPort.class);

    public QueryVlanInfoOfPortRsp queryVlanInfoOfPort(QueryVlanInfoOfPortReq req) {
        QueryVlanInfoOfPortRsp queryVlanInfoOfPortRsp = new QueryVlanInfoOfPortRsp();
        // The request, meId, interface type and interface number must all be non-null.
        if (req == null || req.getMeId() == null || req.getInterfaceType() == null
                || req.getInterfaceNumber() == null) {
            LOGGER.error("Invalid request params : queryVlanInfoOfPort");
            queryVlanInfoOfPortRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return queryVlanInfoOfPortRsp;
        }
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_LSW_TELNET).passThroughQueue(req.getMeId());
        String meId = req.getMeId();
        String interfaceType = req.getInterfaceType();
        String interfaceNumber = req.getInterfaceNumber();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", meId);
        params.put("interfaceType", interfaceType);
        params.put("interfaceNumber", interfaceNumber);
        LOGGER.info("[PuerCollector QueryAdapter](queryVlanInfoOfPort request)params:{}", params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
            "queryVlanInfoOfPortModel", params);
        // A missing result or key makes checkResult choose between the configured numeric error
        // and COLLECT_DATA_FAIL.
        if (result == null || result.get("vlanInfoOfPort") == null) {
            LOGGER.error("the result of queryVlanInfoOfPort is null");
            checkResult(queryVlanInfoOfPortRsp);
            return queryVlanInfoOfPortRsp;
        }
        List<String> resultList = achieveVlanInfoOFPort(result);
        List<QueryVlanInfoOfPortRspBean> vlanInfoList = new ArrayList<QueryVlanInfoOfPortRspBean>(resultList.size());
        for (String resitem : resultList) {
            fillData(vlanInfoList, resitem);
        }
        // The list is set only when some segment parsed, but the error code is 0 either way.
        if (!vlanInfoList.isEmpty()) {
            queryVlanInfoOfPortRsp.setVlanInfoOfPortList(vlanInfoList);
        }
        queryVlanInfoOfPortRsp.setErrCode(0);
        return queryVlanInfoOfPortRsp;
    }

    private void fillData(List<QueryVlanInfoOfPortRspBean> vlanInfoList, String resitem) {
        int equateSign = resitem.indexOf('=', 0);
        // No '=', or '=' as the first character, means there is no key, so the segment is dropped.
        if (equateSign <= 0) {
            return;
        }
        String key = resitem.substring(0, equateSign);
        if (key.isEmpty()) {
            return;
        }
        QueryVlanInfoOfPortRspBean vlanInfoOfPortRspBean = new QueryVlanInfoOfPortRspBean();
        // The key, once trimmed, must parse as a decimal int, and it becomes the pvId.
        vlanInfoOfPortRspBean.setPvId(Integer.parseInt(key.trim()));
        String valueStr = resitem.substring(equateSign + 1).replace("[", "").replace("]", "").trim();
        // An empty value or "-" still adds a bean that has only its pvId and no trunk list, so
        // "10=-" gives pvId 10.
        if (valueStr.isEmpty() || "-".equalsIgnoreCase(valueStr)) {
            vlanInfoList.add(vlanInfoOfPortRspBean);
            return;
        }
        // A value such as "10=[20, 30-32]" yields pvId 10 with trunk VLANs 20, 30, 31 and 32.
        String[] ips = valueStr.split(",");
        List<String> li = Arrays.asList(ips);
        List<Integer> trunkVlanList = new ArrayList<Integer>(li.size());
        handleTunkVlan(li, trunkVlanList);
        if (!trunkVlanList.isEmpty()) {
            vlanInfoOfPortRspBean.setTrunkVlanList(trunkVlanList);
        }
        vlanInfoList.add(vlanInfoOfPortRspBean);
    }

    private void handleTunkVlan(List<String> li, List<Integer> trunkVlanList) {
        for (String trunkVlan : li) {
            // Items are split on commas only, so an empty item is skipped and " -" is caught by
            // the trimmed check.
            if (trunkVlan.isEmpty() || trunkVlan.trim().equalsIgnoreCase("-")) {
                continue;
            }
            // A '-' after the first character marks an inclusive range, so "30-32" adds 30, 31 and
            // 32. If the start exceeds the end, nothing is added.
            int index = trunkVlan.indexOf('-');
            if (index > 0) {
                int startValue = Integer.parseInt(trunkVlan.substring(0, index).trim());
                int endValue = Integer.parseInt(trunkVlan.substring(index + 1).trim());
                for (int value = startValue; value <= endValue; value++) {
                    trunkVlanList.add(value);
                }
            } else {
                trunkVlanList.add(Integer.parseInt(trunkVlan.trim()));
            }
        }
    }

    /**
     * Reads only the first "vlanInfoOfPort" element and returns the text inside each '{...}' pair,
     * so "{10=[20]}{11=-}" gives "10=[20]" and "11=-".
     */
    private List<String> achieveVlanInfoOFPort(Map<String, List<Object>> result) {
        List<String> resultList = new ArrayList<String>(0);
        if (null != result && result.containsKey("vlanInfoOfPort")) {
            String resultStr = result.get("vlanInfoOfPort").get(0).toString();
            int beginIndex = 0;
            int endIndex = 0;
            while (beginIndex >= 0) {
                beginIndex = resultStr.indexOf('{', beginIndex);
                if (beginIndex >= 0) {
                    // Searching from the brace just found locates the next closer, and the
                    // following '{' search resumes at that closer.
                    endIndex = resultStr.indexOf('}', beginIndex);
                    resultList.add(resultStr.substring(beginIndex + 1, endIndex));
                    beginIndex = endIndex;
                }
            }
        }
        return resultList;
    }

    /**
     * An all-digit error info string becomes the code, while null, empty or other text gives
     * COLLECT_DATA_FAIL.
     */
    private void checkResult(QueryVlanInfoOfPortRsp queryVlanInfoOfPortRsp) {
        String errCode = CommQueryWithConfig
            .getErrInfo("queryVlanInfoOfPortModel");
        if (StringUtils.isNumeric(errCode)) {
            queryVlanInfoOfPortRsp.setErrCode(Integer.parseInt(errCode));
        } else {
            queryVlanInfoOfPortRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        }
    }
}

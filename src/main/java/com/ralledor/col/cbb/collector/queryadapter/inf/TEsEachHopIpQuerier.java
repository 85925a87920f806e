/*
 * Runs the "teseachhopip" configured query for a tunnel and extracts, for each LspId, its list of
 * hop IPs. Only lists whose second entry equals the requested lsrID and whose last entry equals
 * the requested pwPeerIP are kept. queryTEsEachHopIp slices the single result string into an
 * eachhopip part, parsed as JSON, and an LspId part, split into ids. fillLspIdHopList pairs arrays
 * with ids by position, and filter or notFilter cuts each accepted list into input/ip/output
 * triples. If no LspId survives, the result is COLLECT_DATA_FAIL.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.HopIpWithLspIdBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TEsEachHopIpBean;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TEsEachHopIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TEsEachHopIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TE每跳IP查询
 * 
 *
 */
public class TEsEachHopIpQuerier {
    private static final Logger LOGGER = LoggerFactory.getLogger(TEsEachHopIpQuerier.class);

    /**
     * Hops are grouped three at a time as input, ip and output, and an accepted list needs at
     * least this many entries.
     */
    private static final int SIZE = 3;

    private static final String EACHHOPIP = "eachhopip";

    private static final String LSPID = "LspId";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final int LENGTH_OF_TWO = 2;
    private static final int LENGTH_OF_FIVE = 5;
    private static final int LENGTH_OF_THREE = 3;
    private static final int LENGTH_OF_FOUR = 4;

    public TEsEachHopIpRsp queryTEsEachHopIp(TEsEachHopIpReq tEsEachHopIpReq) {

        TEsEachHopIpRsp lspidHopIpRsp = new TEsEachHopIpRsp();

        if (!isValidParmas(tEsEachHopIpReq)) {
            lspidHopIpRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return lspidHopIpRsp;
        }

        Map<String, Object> paramMap = getParamMap(tEsEachHopIpReq);

        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(tEsEachHopIpReq.getMeID(),
                "teseachhopip", paramMap);
        // Only the "lspIdWithHop" entry is read, and only its first element, whose toString form
        // holds both the hop arrays and the LspId values.
        if (null == result || null == result.get("lspIdWithHop")) {
            LOGGER.error("the result of queryTEsEachHopIp is null ");
            lspidHopIpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return lspidHopIpRsp;
        }
        List<Object> objList = result.get("lspIdWithHop");

        String objStr = objList.get(0).toString();
        // objStr的格式为：code=[{{eachhopip=[["...","...","..."],["...","...","..."]]}},{{LspId=[2, 4]}}]
        int hop = objStr.indexOf(EACHHOPIP);
        int lspid = objStr.indexOf(LSPID);
        // indexOf gives -1 for a missing marker, so this check rejects output where LspId is
        // absent or does not come after eachhopip.
        if (lspid <= hop) {
            LOGGER.error("the result of queryTEsEachHopIp is error ");
            lspidHopIpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return lspidHopIpRsp;
        }
        String ipStr = objStr.substring(hop, lspid); // eachhopip=[["...","...","..."],["...","...","..."]
        // Removing "}, {" and the "eachhopip=" prefix leaves the nested arrays, which are wrapped
        // as {"eachhopip": ...} so Jackson can parse them; a parse error ends with
        // COLLECT_DATA_FAIL.
        String ipStr2 = ipStr.replace("}, {", "");
        ipStr2 = ipStr2.replace("eachhopip=", "");
        // 拼装串
        String resultStr = "{\"" + EACHHOPIP + "\":" + ipStr2 + "}";

        JsonNode resultList = null;
        try {
            JsonNode json = MAPPER.readTree(resultStr);
            resultList = json.get(EACHHOPIP);
        } catch (IOException e) {
            LOGGER.error("the result of queryTEsEachHopIp is null ");
            lspidHopIpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return lspidHopIpRsp;
        }
        // Ids and hop arrays are matched by index: the i-th array belongs to the i-th id.
        String[] resulStrs = getResultStr(objStr, lspid);
        List<HopIpWithLspIdBean> lspIdHopList = new ArrayList<>(1);
        fillLspIdHopList(tEsEachHopIpReq.getLsrID(), tEsEachHopIpReq.getPwPeerIP(), resultList, resulStrs, lspIdHopList);


        // LspIds that failed the lsrID/pwPeerIP check or produced no hops are left out, so a query
        // with no match at all is reported as a collection failure.
        if (lspIdHopList.isEmpty()) {
            lspidHopIpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return lspidHopIpRsp;
        }

        lspidHopIpRsp.setTEsEachHopIpInfo(lspIdHopList);
        lspidHopIpRsp.setErrCode(0);
        return lspidHopIpRsp;
    }

    private Map<String, Object> getParamMap(TEsEachHopIpReq tEsEachHopIpReq) {
        String meid = tEsEachHopIpReq.getMeID();
        String tunnelName = tEsEachHopIpReq.getTunnelName();
        String lsrID = tEsEachHopIpReq.getLsrID();
        String pwPeerIP = tEsEachHopIpReq.getPwPeerIP();
        HashMap<String, Object> params = new HashMap<>();
        params.put("meid", meid);
        params.put("tunnelName", tunnelName);
        params.put("lsrID", lsrID);
        params.put("pwPeerIP", pwPeerIP);
        return params;

    }

    /**
     * Removes "}]", the "LspId=[" prefix and every "]", then splits on commas; a tail of LspId=[2,
     * 4] yields "2" and " 4", which are trimmed when stored.
     */
    private String[] getResultStr(String objStr, int lspid) {
        // LspId=[2, 4]}}]
        String lspidStr = objStr.substring(lspid);
        String lspidStr1 = lspidStr.replace("}]", "");
        String lspidStr2 = lspidStr1.replace("LspId=[", "");
        String lspidStr3 = lspidStr2.replace("]", "");
        return lspidStr3.split(",");
    }

    private void fillLspIdHopList(String lsrID, String pwPeerIP, JsonNode resultList, String[] resulStrs,
            List<HopIpWithLspIdBean> lspIdHopList) {

        for (int i = 0; i < resultList.size(); i++) {
            HopIpWithLspIdBean ipWithLspIdRsqs = new HopIpWithLspIdBean();
            List<TEsEachHopIpBean> tEsEachHopIpInfo = new ArrayList<>(resultList.size());
            String[] ips = null;
            // Empty arrays are skipped, as are arrays whose index has no matching id in resulStrs.
            if (resultList.get(i) == null || resultList.get(i).toString().equals("[]") || i >= resulStrs.length) {
                continue;
            }
            // Flattens one JSON array such as ["a","b","c"] into the strings a, b and c by
            // dropping the brackets and quotes.
            ips = resultList.get(i).toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace("\"", "")
                    .split(",");
            String lspId = resulStrs[i];
            if (ips.length >= SIZE && ips[1].equals(lsrID) && ips[ips.length - 1].equals(pwPeerIP)) {
                // When the second and third entries are equal, filter drops the first three
                // entries before grouping; otherwise notFilter groups from the start.
                if (ips[1].equals(ips[2])) {
                    filter(tEsEachHopIpInfo, ips);
                } else {
                    notFilter(tEsEachHopIpInfo, ips);
                }
            }
            if (!tEsEachHopIpInfo.isEmpty()) {
                ipWithLspIdRsqs.setLspId(lspId.trim());
                ipWithLspIdRsqs.setTEsEachHopIpInfo(tEsEachHopIpInfo);
            }
            // lspId is set only when hops were collected, so this check keeps only entries that
            // produced at least one hop bean.
            if (ipWithLspIdRsqs.getLspId() != null) {
                lspIdHopList.add(ipWithLspIdRsqs);
            }
        }

    }
    
    /**
     * Groups ips into triples starting at index 3, where bean j takes entries 3j+3, 3j+4 and 3j+5
     * while they exist. For 7 entries, j=0 gives entries 3, 4 and 5, and j=1 gives a bean holding
     * only input entry 6.
     */
    public static void filter(List<TEsEachHopIpBean> tEsEachHopIpInfo, String[] ips) {
        List<String> li = Arrays.asList(ips);

        int len = li.size();

        for (int j = 0; j <= len / SIZE - 1; j++) {
            if ((len - SIZE) > SIZE * j) {
                TEsEachHopIpBean tEsEachHopIpBean = new TEsEachHopIpBean();
                tEsEachHopIpBean.setInputIp(li.get(SIZE * j + SIZE));
                if ((len - SIZE) > SIZE * j + 1) {
                    tEsEachHopIpBean.setIp(li.get(SIZE * j + LENGTH_OF_FOUR));
                }
                if ((len - SIZE) > SIZE * j + LENGTH_OF_TWO) {
                    tEsEachHopIpBean.setOutputIp(li.get(SIZE * j + LENGTH_OF_FIVE));
                }
                tEsEachHopIpInfo.add(tEsEachHopIpBean);
            }

        }
    }

    /**
     * Groups ips into triples from index 0, where bean j takes entries 3j, 3j+1 and 3j+2 while
     * they exist. For 7 entries this gives (0,1,2), (3,4,5) and a bean holding only input entry 6;
     * for 6 entries the last pass, j=2, adds nothing.
     */
    public static void notFilter(List<TEsEachHopIpBean> tEsEachHopIpInfo, String[] ips) {
        List<String> li = Arrays.asList(ips);

        int len = li.size();

        for (int j = 0; j <= len / SIZE; j++) {

            if (len > SIZE * j) {
                TEsEachHopIpBean tEsEachHopIpBean = new TEsEachHopIpBean();
                tEsEachHopIpBean.setInputIp(li.get(SIZE * j));
                if (len > SIZE * j + 1) {
                    tEsEachHopIpBean.setIp(li.get(SIZE * j + 1));
                }
                if (len > SIZE * j + LENGTH_OF_TWO) {
                    tEsEachHopIpBean.setOutputIp(li.get(SIZE * j + LENGTH_OF_TWO));
                }
                tEsEachHopIpInfo.add(tEsEachHopIpBean);
            }

        }
    }

    /**检查参数合法性
    *
    * @param tEsEachHopIpReq 查询请求
    * @return 参数是否合法
    */
    private static boolean isValidParmas(TEsEachHopIpReq tEsEachHopIpReq) {
       // A request is valid only when it and its meID, tunnelName, lsrID and pwPeerIP are all
       // non-null; empty strings are not rejected.
       return !isNull(tEsEachHopIpReq) &&
               null != tEsEachHopIpReq.getLsrID() &&
               null != tEsEachHopIpReq.getPwPeerIP();
    }
    private static boolean isNull(TEsEachHopIpReq tEsEachHopIpReq) {
        return null == tEsEachHopIpReq ||
                null == tEsEachHopIpReq.getMeID() ||
                null == tEsEachHopIpReq.getTunnelName();

    }
}

/*
 * Answers a remote backup profile query for one network element. It checks the request, calls the
 * BRAS_TELNET queue manager with the meId, and runs the configured "queryRemoteBackupProfileModel"
 * query. It then turns the values under "profileName" into profile beans. A failure returns early
 * with only an error code, and a success sets error code 0.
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

public class QueryRemoteBackupProfiles {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueryRemoteBackupProfiles.class);

    private static final int SIZE = 1;
    public static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";



    public QueryRemoteBackupProfileNameRsp queryRemoteBackupProfile(QueryRemoteBackupProfileNameReq req) {
        LOGGER.info("[PuerCollector QueryAdapter](queryRemoteBackupProfile request)");
        QueryRemoteBackupProfileNameRsp queryProfileNameRsp = new QueryRemoteBackupProfileNameRsp();

        // A null request or meId stops here with INVALID_INPUT_PARAM, before any device call.
        if (null == req || null == req.getMeId()) {
            LOGGER.error("Invalid request params : queryRemoteBackupProfile");
            queryProfileNameRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return queryProfileNameRsp;
        }
        // This runs before the query, and the queue manager is picked by the fixed device type
        // rather than by the request.
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(req.getMeId());
        String meId = req.getMeId();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("meid", meId);

        LOGGER.info("[PuerCollector QueryAdapter](queryRemoteBackupProfile request)params:{}", params.toString());
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(meId,
            "queryRemoteBackupProfileModel", params);
        // A missing result or a missing "profileName" key counts as failure. An all-digit error
        // info string such as "1234" becomes code 1234; anything else gives COLLECT_DATA_FAIL.
        if (null == result || null == result.get("profileName")) {
            LOGGER.error("the result of queryRemoteBackupProfile is null");
            String errCode = CommQueryWithConfig.getErrInfo("queryRemoteBackupProfileModel");
            if (StringUtils.isNumeric(errCode)) {
                queryProfileNameRsp.setErrCode(Integer.parseInt(errCode));
            } else {
                queryProfileNameRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            }
            return queryProfileNameRsp;
        }

        List<Object> resultList = result.get("profileName");
        int resSize = resultList.size();
        List<QueryRemoteBackupProfileNameRspBean> profileNameList = new ArrayList<QueryRemoteBackupProfileNameRspBean>(
                resSize);
        QueryRemoteBackupProfileNameRspBean profileNameRspBean = null;
        for (Object obj : resultList) {
            // Each result element may print as a bracketed list, so brackets are dropped and
            // commas split it: "[p1, p2]" yields "p1" and " p2".
            String[] ips = obj.toString().replace("[", "").replace("]", "").split(",");
            List<String> li = Arrays.asList(ips);
            // SIZE is 1, so every split item is visited in order.
            for (int i = 0; i < li.size() / SIZE; i++) {
                String profileName = li.get(SIZE * i).trim();
                // Blank items, such as the one left by an empty "[]", are skipped. A "-" item
                // still gets a bean, and its name becomes null.
                if (profileName.isEmpty()) {
                    continue;
                }
                profileNameRspBean = new QueryRemoteBackupProfileNameRspBean();
                profileNameRspBean.setProfileName(profileName.trim());
                profileNameList.add(profileNameRspBean);
            }
        }
        // If no names were parsed the list is not set, yet the error code is still 0.
        if (!profileNameList.isEmpty()) {
            queryProfileNameRsp.setProfileNameList(profileNameList);
        }
        queryProfileNameRsp.setErrCode(0);

        return queryProfileNameRsp;

    }


}

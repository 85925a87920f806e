/*
 * Asks the configured "peerIPByVsiName" query whether a given peer IP is present under a VSI on a
 * device, and reduces the answer to a boolean on PeerIpInfoRsp.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.PeerIpInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.PeerIpInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据vsi-name查询peer-ip
 */
public class PeerIpInfoQuery {

    private static final Logger LOGGER = LoggerFactory.getLogger(PeerIpInfoQuery.class);

    public PeerIpInfoQuery() {

    }

    /**
     * @param peerIpInfoReq 查询参数
     * @return PeerIpInfoRsp  查询结果
     */
    public PeerIpInfoRsp queryPeerIpByVsiName(PeerIpInfoReq peerIpInfoReq) {

        PeerIpInfoRsp peerIpInfoRsp = new PeerIpInfoRsp();
        List<Object> retList;

        // 参数校验
        if (peerIpInfoReq == null || StringUtils.isBlank(peerIpInfoReq.getMeID())
            || peerIpInfoReq.getVsiName() == null || peerIpInfoReq.getPeerIp() == null) {
            // ME id must be non-blank, but VSI name and peer IP need only be non-null, so empty
            // strings pass.
            LOGGER.error("Invalid request params : queryPeerIpInfo");
            peerIpInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return peerIpInfoRsp;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("meid", peerIpInfoReq.getMeID());
        params.put("vsiName", peerIpInfoReq.getVsiName());
        params.put("peerIP", peerIpInfoReq.getPeerIp());

        // 通用查询方法
        Map<String, List<Object>> result =
            CommQueryWithConfig.commonQueryWithConfig(peerIpInfoReq.getMeID(), "peerIPByVsiName", params);

        // 结果处理
        if (null == result || null == result.get("peerIpInfo")) {
            // The flag is set to false explicitly here, along with the collect failure code.
            peerIpInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            peerIpInfoRsp.setPeerIpInfo(false);
            return peerIpInfoRsp;
        }

        retList = result.get("peerIpInfo");
        // True when the first returned element is non-null; an empty list leaves the flag at its
        // default and still reports success with error code 0.
        if (retList != null && !retList.isEmpty()) {
            peerIpInfoRsp.setPeerIpInfo(retList.get(0) != null);
        }

        peerIpInfoRsp.setErrCode(0);
        return peerIpInfoRsp;
    }
}

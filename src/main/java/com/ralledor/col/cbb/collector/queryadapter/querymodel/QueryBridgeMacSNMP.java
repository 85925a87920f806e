/*
 * Reads a BRAS bridge MAC address with an SNMP get instead of a telnet command. After checking
 * meId, it hands the id to the BRAS_SNMP queue manager and builds an SnmpMsg for the bridge
 * address OID. MsgSender sends it and fills a map keyed by OID. A non-zero send result becomes the
 * error code directly. Otherwise the mapped value becomes the bridge MAC, unless it is missing or
 * reads "noSuchInstance".
 */
package com.ralledor.col.cbb.collector.queryadapter.querymodel;

import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述: bras 桥MAC地址查询SNMP
 *
 */

public class QueryBridgeMacSNMP {
   /** 设备类型*/
    public static final String DEVICE_TYPE_BRAS_SNMP = "BRAS_SNMP";
    /** 日志*/
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryBridgeMacSNMP.class);
    /** 桥地址*/
    private static final String BRIDGE_MAC_OID = "1.3.6.1.2.1.17.1.1";
    /** SNMP返回值*/
    private static final String NOSUCHINSTANCE = "noSuchInstance";

    /**
     *  查询桥MAC地址接口
     * @param req 查询信息
     * @return 查询结果
     */
    public QueryBridgeMacRsp queryBridgeMacSNMP(QueryBridgeMacReq req) {
        QueryBridgeMacRsp queryBridgeMacRsp = new QueryBridgeMacRsp();
        // A null request or meId returns INVALID_INPUT_PARAM before the queue manager or the
        // sender is touched.
        if (null == req || null == req.getMeId()) {
            LOGGER.error("Invalid request params : queryBridgeMacSNMP");
            queryBridgeMacRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return queryBridgeMacRsp;
        }
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_SNMP).passThroughQueue(req.getMeId());
        LOGGER.info("[PuerCollector QueryAdapter](queryBridgeMac request)params:meid-{}", req.getMeId());
        SendMsg snmpMsg = new SnmpMsg();
        snmpMsg.setMeid(req.getMeId());
        snmpMsg.setParam("0");
        snmpMsg.setRequest(BRIDGE_MAC_OID);
        // MsgSender.send fills this map as an output parameter.
        Map<String, String> ret = new HashMap<String, String>();
        // 发送消息并解析
        int errCode = MsgSender.send(snmpMsg, ret);
        // The connection error code is copied from the message before the send result is checked,
        // so it is present on both the failure and the success paths.
        queryBridgeMacRsp.setConnectErrCode(snmpMsg.getErrcode());
        // A non-zero result from send, say 5, becomes the response error code as is, and bridgeMac
        // stays null.
        if (0 != errCode) {
            queryBridgeMacRsp.setErrCode(errCode);
            return queryBridgeMacRsp;
        }
        // The value is looked up under the same OID string that was requested. A missing key or
        // the "noSuchInstance" marker falls to COLLECT_DATA_FAIL.
        if (ret != null && ret.containsKey(BRIDGE_MAC_OID)
                && !NOSUCHINSTANCE.equals(ret.get(BRIDGE_MAC_OID))) {
            // The value is stored as returned, without the ParseUtil.parseMac step that the telnet
            // adapter applies.
            queryBridgeMacRsp.setBridgeMac(ret.get(BRIDGE_MAC_OID));
            queryBridgeMacRsp.setErrCode(0);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(
                        "[PuerCollector QueryAdapter](queryBridgeMac response)result:bridgeMac-"
                                + queryBridgeMacRsp.getBridgeMac() + " ErrCode-"
                                + queryBridgeMacRsp.getErrCode());
            }
            return queryBridgeMacRsp;
        } else {
            LOGGER.error("BRIDGE_MAC_OID is query  fail {}", req.getMeId());
            queryBridgeMacRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return queryBridgeMacRsp;
        }
    }
}

/*
 * Looks up an ONT's type, version and OS version over SNMP. queryOntInfo checks the
 * forwarding-port result and the request. sendOntMib then picks one of three OID sets by the
 * request's xPON mode and sends one SnmpMsg per OID through MsgSender. The answers, keyed TYPE,
 * VERSION and OS_VERSION, are copied into an OntInfoRsp together with the request and port fields.
 * All members are static and the constructor is private, so no state is kept between calls.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.SendOntMibResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OntQuerier {
    private static final Logger LOGGER = LoggerFactory.getLogger(OntQuerier.class);

    /**
     * EPON OIDs, used when xponMode is ONT_EPON_PORT (0); each is sent as the SNMP request with
     * the port index and ONT id as its index suffix.
     */
    private static final String EPON_DEVICE_TYPE_OID = "1.3.6.1.4.1.2011.6.128.1.1.2.55.1.13";

    private static final String EPON_DEVICE_VERSION_OID = "1.3.6.1.4.1.2011.6.128.1.1.2.55.1.14";

    private static final String EPON_DEVICE_OS_VERSION_OID = "1.3.6.1.4.1.2011.6.128.1.1.2.55.1.5";

    /**
     * GPON OIDs used for xponMode ONT_GPON_PORT_DISTRIBUTE (1).
     */
    private static final String GPON_DEVICE_DISTRIBUTE_TYPE_OID = "1.3.6.1.4.1.2011.5.100.1.1.1.5.1.19";

    private static final String GPON_DEVICE_DISTRIBUTE_VERSION_OID = "1.3.6.1.4.1.2011.5.100.1.1.1.5.1.20";

    private static final String GPON_DEVICE_DISTRIBUTE_OS_VERSION_OID = "1.3.6.1.4.1.2011.5.100.1.1.1.5.1.16";

    /**
     * GPON OIDs used for xponMode ONT_GPON_PORT_TEMPLATE (2).
     */
    private static final String GPON_DEVICE_TEMPLATE_TYPE_OID = "1.3.6.1.4.1.2011.6.128.1.1.2.45.1.4";

    private static final String GPON_DEVICE_TEMPLATE_VERSION_OID = "1.3.6.1.4.1.2011.6.128.1.1.2.45.1.5";

    private static final String GPON_DEVICE_TEMPLATE_OS_VERSION_OID = "1.3.6.1.4.1.2011.6.128.1.1.2.45.1.6";

    //======端口类型定义，epon&gpon====
    private static final int ONT_EPON_PORT = 0;

    private static final int ONT_GPON_PORT_DISTRIBUTE = 1;

    private static final int ONT_GPON_PORT_TEMPLATE = 2;

    /**
     * Logical keys of the map built by getOntTypeAndVersionMib and of the result map; queryOntInfo
     * reads the answers back with these same keys.
     */
    private static final String ONT_TYPE = "TYPE";

    private static final String ONT_VERSION = "VERSION";

    private static final String ONT_OS_VERSION = "OS_VERSION";

    /**
     * Joins port index and ONT id into the SNMP index suffix, e.g. port index "12" and ONT id "3"
     * give "12.3".
     */
    private static final String SPLIT_VAL = ".";

    private static final String ONT_TYPE_PREFIX = "HG8";

    private static final int ONTTYPE_LEN = 6;

    private OntQuerier() {
    }

    /*
     * 查询ONT信息接口实现
     */
    public static OntInfoRsp queryOntInfo(OltMacFwdPortRsp fwdPortRsp, OntInfoReq ontInfoReq) {
        OntInfoRsp ontInfoRsp = new OntInfoRsp();

        // 对参数进行校验
        if (checkOltAndOntParam(fwdPortRsp, ontInfoReq)) {
            // checkOltAndOntParam returns true for bad input, so this branch answers without
            // sending any SNMP request.
            ontInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            LOGGER.error("Invalid request param : queryOntInfo");
            return ontInfoRsp;
        }

        // 发送MIB信息
        SendOntMibResult sendOntMibResult = sendOntMib(ontInfoReq.getXponMode(), ontInfoReq.getMeID(),
            fwdPortRsp.getFwdPortIdx(), fwdPortRsp.getFwdOntId());

        // Copied even when the send failed, so callers can tell a connection problem apart; it
        // holds the code of the last message sent.
        ontInfoRsp.setConnectErrCode(sendOntMibResult.getConnectErrCode());

        // A non-zero code is the first failure seen in sendOntMib; the response then carries only
        // error codes and no device fields.
        if (0 != sendOntMibResult.getErrCode()) {
            ontInfoRsp.setErrCode(sendOntMibResult.getErrCode());
            LOGGER.error("send mibs result is null ");
            return ontInfoRsp;
        }

        Map<String, String> ret = sendOntMibResult.getOntResult();

        // ONT类型
        String ontType = ret.get(ONT_TYPE);

        // Request and port fields are copied only after the SNMP round succeeded.
        copyOntInfoReqParams(ontInfoRsp, ontInfoReq);

        copyOltMacFwdPortRspParams(ontInfoRsp, fwdPortRsp);
        if(StringUtils.isNotBlank(ontType))
        {
            // Short type strings are taken as lacking the prefix: "245H" (4 chars) becomes
            // "HG8245H", while a 6-char value such as "HG8245" is kept as is.
            if(ontType.length()<ONTTYPE_LEN)
            {
                ontInfoRsp.setOntType(ONT_TYPE_PREFIX +ontType);
            }
            else
            {
                ontInfoRsp.setOntType(ontType);
            }
        }

        // ONT版本号
        String ontVersion = ret.get(ONT_VERSION);

        // ONT操作系统版本号
        String ontOSVersion = ret.get(ONT_OS_VERSION);

        // Blank values are skipped, leaving the response's own default for that field.
        if (StringUtils.isNotBlank(ontVersion)) {
            ontInfoRsp.setOntVersion(ontVersion);
        }
        if (StringUtils.isNotBlank(ontOSVersion)) {
            ontInfoRsp.setOntOSVersion(ontOSVersion);
        }

        // The guard avoids building the message string when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PuerCollector QueryAdapter] (queryOntInfo response) MeId: " + ontInfoRsp.getMeID()
                + " query succeed !");
        }

        return ontInfoRsp;
    }

    /**
     * Sends one SNMP GET-style message per OID from getOntTypeAndVersionMib, indexed by param +
     * "." + ontId. The single ret map collects answers from every send keyed by OID, and each
     * answer found is copied into rspMap under its logical key. An xponMode other than 0, 1 or 2
     * yields no OIDs, so no message is sent.
     */
    private static SendOntMibResult sendOntMib(int xponMode, String meid, String param, String ontId) {

        Map<String, String> mibs = getOntTypeAndVersionMib(xponMode);

        Map<String, String> rspMap = new HashMap<String, String>();

        SendMsg sendMsg = null;

        Map<String, String> ret = new HashMap<String, String>();

        SendOntMibResult sendOntMibResult = new SendOntMibResult();

        int errCode;

        for (Map.Entry<String, String> entry : mibs.entrySet()) {
            sendMsg = new SnmpMsg();
            sendMsg.setMeid(meid);
            sendMsg.setRequest(entry.getValue());

            sendMsg.setParam(param + SPLIT_VAL + ontId);

            // 发送消息
            errCode = MsgSender.send(sendMsg, ret);

            // Overwritten on each pass, so the connection code of the last message wins.
            sendOntMibResult.setConnectErrCode(sendMsg.getErrcode());

            // 填充返回值
            if (ret.containsKey(entry.getValue())) {
                rspMap.put(entry.getKey(), ret.get(entry.getValue()));
                // rspMap is attached only once at least one answer arrives; later hits set the
                // same map instance again.
                sendOntMibResult.setOntResult(rspMap);
            }

            // Only the first non-zero code from MsgSender.send is kept; later codes, failing or
            // not, are ignored.
            if (0 == sendOntMibResult.getErrCode()) {
                sendOntMibResult.setErrCode(errCode);
            }
        }

        return sendOntMibResult;
    }

    /**
     * Maps TYPE, VERSION and OS_VERSION to OIDs for port type 0 (EPON), 1 (GPON distribute) or 2
     * (GPON template); any other value returns an empty map.
     */
    private static Map<String, String> getOntTypeAndVersionMib(int portType) {
        Map<String, String> mibs = new HashMap<String, String>();

        switch (portType) {
            case ONT_EPON_PORT:
                mibs.put(ONT_TYPE, EPON_DEVICE_TYPE_OID);

                mibs.put(ONT_VERSION, EPON_DEVICE_VERSION_OID);

                mibs.put(ONT_OS_VERSION, EPON_DEVICE_OS_VERSION_OID);
                break;
            case ONT_GPON_PORT_DISTRIBUTE:
                mibs.put(ONT_TYPE, GPON_DEVICE_DISTRIBUTE_TYPE_OID);

                mibs.put(ONT_VERSION, GPON_DEVICE_DISTRIBUTE_VERSION_OID);

                mibs.put(ONT_OS_VERSION, GPON_DEVICE_DISTRIBUTE_OS_VERSION_OID);
                break;
            case ONT_GPON_PORT_TEMPLATE:
                mibs.put(ONT_TYPE, GPON_DEVICE_TEMPLATE_TYPE_OID);

                mibs.put(ONT_VERSION, GPON_DEVICE_TEMPLATE_VERSION_OID);

                mibs.put(ONT_OS_VERSION, GPON_DEVICE_TEMPLATE_OS_VERSION_OID);
                break;
            default:
                break;
        }

        return mibs;
    }

    /**
     * Returns true when the input is unusable: null port result, blank port index, null request,
     * or null ME id or MAC address. The ONT id is not checked here; copyOltMacFwdPortRspParams
     * handles a blank or "-" value.
     */
    private static boolean checkOltAndOntParam(OltMacFwdPortRsp fwdPortRsp, OntInfoReq ontInfoReq) {
        if (fwdPortRsp == null || StringUtils.isBlank(fwdPortRsp.getFwdPortIdx())) {
            LOGGER.error("OltMacFwdPortRsp is null ");
            return true;
        }

        if (ontInfoReq == null || ontInfoReq.getMeID() == null || ontInfoReq.getMacAddress() == null) {
            LOGGER.error("OntInfoReq is null ");
            return true;
        }

        return false;
    }

    private static void copyOntInfoReqParams(OntInfoRsp ontInfoRsp, OntInfoReq ontInfoReq) {
        ontInfoRsp.setMeID(ontInfoReq.getMeID());

        ontInfoRsp.setMacAddress(ontInfoReq.getMacAddress());

        ontInfoRsp.setXponMode(ontInfoReq.getXponMode());
    }

    private static void copyOltMacFwdPortRspParams(OntInfoRsp ontInfoRsp, OltMacFwdPortRsp fwdPortRsp) {
        ontInfoRsp.setOntFrameNo(fwdPortRsp.getFwdFrameNo());

        ontInfoRsp.setOntSlotNo(fwdPortRsp.getFwdSlotNo());

        ontInfoRsp.setOntPortNo(fwdPortRsp.getFwdPortNo());

        // "-" and blank mean no ONT id, so ontId is left unset; any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (StringUtils.isNotBlank(fwdPortRsp.getFwdOntId()) && !"-".equals(fwdPortRsp.getFwdOntId())) {
            ontInfoRsp.setOntId(Integer.parseInt(fwdPortRsp.getFwdOntId()));
        }

        ontInfoRsp.setPortType(fwdPortRsp.getType());

        ontInfoRsp.setPortIdx(fwdPortRsp.getFwdPortIdx());
    }

}

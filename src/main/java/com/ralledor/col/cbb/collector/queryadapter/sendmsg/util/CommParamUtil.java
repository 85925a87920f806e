/*
 * Builds a CommParam holding the protocol access data (SNMP v2c/v3, SSH, Telnet) for one network
 * element identified by its UUID. getNeCommPara first reads the element's inventory record through
 * PerfInvService and copies product, version, vendor and management IP into a new CommParam. For
 * access-role devices in a co-deployment, it posts the element's resource ID to an integration
 * REST service and turns each returned protocol block into a parameter object. Otherwise it fills
 * the object through CommInfoUtil and the SNMP inventory records for the management IP. Checked
 * failures end in an empty CommParam rather than an exception.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.AuthType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.PrivacyType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.SnmpVersion;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.ssh.model.SSHParam;
import com.ralledor.col.cbb.protocol.restproxy.telnet.model.TelParam;
import com.ralledor.col.cbb.protocol.sshkey.RestSSHKey;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * The util class of commparam.
 *
 */
public final class CommParamUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommParamUtil.class);

    /**
     * HTTP status that both REST calls accept as success.
     */
    private static final int STATUS_OK = 200;
    /**
     * Paging argument passed, together with 0, to the SNMP inventory query in buildSnmpParaFromLJ.
     */
    private static final int PAGE_AIZE = 1000;

    /**
     * Status the fingerprint lookup treats as "no fingerprint configured", answered with ""
     * instead of an exception.
     */
    private static final int STATUS_NOT_EXISTS = 404;

    private CommParamUtil() {

    }

    /**
     * Never returns null: an unmatched UUID, a ServiceException or a JsonProcessingException all
     * give a blank CommParam, so callers see the same empty object for "not found" and "failed".
     */
    public static CommParam getNeCommPara(String neUuid) {
        try {
            // get inv info
            Map<String, Object> neBasicInfo = getNeBasicInfoFromLJ(neUuid);
            // getNeBasicInfoFromLJ returns an empty map when no row matches, and the result then
            // lacks even the UUID.
            if (MapUtils.isEmpty(neBasicInfo)) {
                LOGGER.error("get ne: {} basic info from LJ failed, result is empty", neUuid);
                return new CommParam();
            }

            // Identity fields are set first because both branches below fill the same object, and
            // the else branch reads the management IP set here.
            CommParam commParam = processCommParam(neUuid, neBasicInfo);

            // query commparam
            if (isAccessDevice(neBasicInfo) && DeployScenariosUtil.getInstance().isCoDeployment()) {
                LOGGER.warn("start get commonPara from U2000");
                // Taken only when DEVICE_ROLE is an access type and the deployment is co-deployed;
                // protocol data then comes from the REST reply, not inventory.
                buildCommParaFromU2000(neBasicInfo, commParam);
            } else {
                LOGGER.warn("start get commonPara from Analyzer Inv");
                // CommInfoUtil fills commParam in place before the SNMP inventory entries are
                // added.
                CommInfoUtil.buildCommInfo(commParam);
                // The IP copied by processCommParam becomes the SHOW_NAME filter of the SNMP
                // inventory query.
                buildSnmpParaFromLJ(commParam.getManageIp(), commParam);
            }

            return commParam;
        } catch (ServiceException | JsonProcessingException e) {
            LOGGER.error("ne {} get comm from inv exception {}", neUuid, e);
            return new CommParam();
        }
    }

    /**
     * buildCommParaFromU2000.
     * @param neBasicInfo ne basic info
     * @param commParam comm param
     */
    public static void buildCommParaFromU2000(Map<String, Object> neBasicInfo, CommParam commParam)
        throws ServiceException, JsonProcessingException {
        // Missing values become "" so the emptiness check below covers both null and blank.
        String fdn = Objects.toString(neBasicInfo.get(CommConstants.DSRC_RESID), "");
        String ip = Objects.toString(neBasicInfo.get(CommConstants.IPADDRESS), "");
        // Without both values nothing is added, and commParam keeps only the identity fields.
        if (StringUtils.isEmpty(fdn) || StringUtils.isEmpty(ip)) {
            LOGGER.error("ne ip or fdn is empty.");
            return;
        }
        // Yields the first ME_COMM_PARA entry as a map keyed by protocol block names, or an empty
        // or null map when the reply has none.
        Map<String, Object> commParaMap = getCommParaFromAgentIntegrate(fdn);
        if (MapUtils.isEmpty(commParaMap)) {
            LOGGER.error("get comm para from AgentIntegrate is empty.");
            return;
        }

        // Blocks are handled independently: an absent block is skipped and the rest still run, so
        // commParam can end with any subset of SNMPv3, SNMPv2c, SSH and Telnet entries.
        if (null != commParaMap.get(CommConstants.AI_SNMP_V3)
            && commParaMap.get(CommConstants.AI_SNMP_V3) instanceof Map) {
            LOGGER.warn("start build snmpV3 para from AI");
            Map<String, String> snmpPara = (Map<String, String>) commParaMap.get(CommConstants.AI_SNMP_V3);
            // The IP passed to every builder is the inventory IPADDRESS, not a value from the
            // reply.
            buildAISnmpV3Para(ip, snmpPara, commParam);
        }

        if (null != commParaMap.get(CommConstants.AI_SNMP_V2)) {
            LOGGER.warn("start build snmpV2 para from AI");
            Map<String, String> snmpPara = (Map<String, String>) commParaMap.get(CommConstants.AI_SNMP_V2);
            buildAISnmpV2Para(ip, snmpPara, commParam);
        }

        if (null != commParaMap.get(CommConstants.AI_SSH)) {
            LOGGER.warn("start build ssh para from AI");
            Map<String, String> sshPara = (Map<String, String>) commParaMap.get(CommConstants.AI_SSH);
            // SSH makes an extra REST call; its ServiceException or JsonProcessingException leaves
            // this method, skips the Telnet block, and makes getNeCommPara return a fresh empty
            // CommParam, discarding SNMP entries already added.
            buildAISshPara(ip, sshPara, commParam);
        }

        if (null != commParaMap.get(CommConstants.AI_TELNET)) {
            LOGGER.warn("start build telnet para from AI");
            Map<String, String> telnetPara = (Map<String, String>) commParaMap.get(CommConstants.AI_TELNET);
            buildAITelnetPara(ip, telnetPara, commParam);
        }
    }

    /**
     * A missing DEVICE_ROLE becomes "" before the CommConstants.ACCESS_DEVICE_TYPE.contains check.
     */
    private static boolean isAccessDevice(Map<String, Object> neBasicInfo) {
        return CommConstants.ACCESS_DEVICE_TYPE.contains(
            Objects.toString(neBasicInfo.get(CommConstants.DEVICE_ROLE), ""));
    }

    /**
     * Queries NE inventory filtered by UUID, asking only for the seven listed properties that
     * processCommParam and the REST branch read.
     */
    private static Map<String, Object> getNeBasicInfoFromLJ(String resId) throws ServiceException {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(CommConstants.COMMON_UUID, resId);

        List<String> propertyList = Arrays.asList(CommConstants.COMMON_UUID, CommConstants.PRODUCT_TYPE,
            CommConstants.PRODUCT_VERSION, CommConstants.MANUFACTURER, CommConstants.IPADDRESS,
            CommConstants.DEVICE_ROLE, CommConstants.DSRC_RESID);

        LOGGER.warn("start get ne basic info from LJ");
        PerfInvDatas perfInvDatas = PerfInvService.queryInventory(CommConstants.NE,
            filterMap, propertyList, null, null);

        // Rows are re-checked so only an exact UUID match is returned; the first match found wins.
        for (Map<String, Object> map : perfInvDatas.getDatas().values()) {
            if (resId.equals(Objects.toString(map.get(CommConstants.COMMON_UUID)))) {
                return map;
            }
        }

        // An empty map, not null, signals "not found" to getNeCommPara's MapUtils.isEmpty check.
        return new HashMap<>();
    }

    /**
     * Adds one SNMP entry per inventory record found for the IP; records whose version equals
     * neither LJ_SNMP_V2C nor LJ_SNMP_V3 add nothing.
     */
    private static void buildSnmpParaFromLJ(String ip, CommParam commParam) throws ServiceException {
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put(CommConstants.SHOW_NAME, ip);
        PerfInvDatas invDate = PerfInvService.queryInventory("SNMP", PAGE_AIZE, 0,
            filterMap, null, null, null);
        Map<String, Map<String, Object>> data = invDate.getDatas();
        for (Map<String, Object> map : data.values()) {
            String snmpVersion = (String) map.get(CommConstants.SNMP_VERSION);
            // The port is parsed before the version check, so every record, whatever its version,
            // needs a decimal SNMP_PORT_NUM string or parseInt throws NumberFormatException.
            int port = Integer.parseInt((String) map.get(CommConstants.SNMP_PORT_NUM));
            if (CommConstants.LJ_SNMP_V2C.equals(snmpVersion)) {
                // The community is stored as read from inventory; the REST path instead runs it
                // through encryptWithNoException.
                String community = (String) map.get(CommConstants.SNMP_COMMUNITY_RD);
                V1And2cSnmpParam param = new V1And2cSnmpParam(ip, port, community, SnmpVersion.V2C);
                commParam.addProtElement(ProtocolType.SNMPV2C, param);
            }
            if (CommConstants.LJ_SNMP_V3.equals(snmpVersion)) {
                String user = (String) map.get(CommConstants.SNMP_USERNAME);
                // A null or empty auth protocol falls back to the name "NONE"; any other value is
                // looked up by name.
                AuthType authType = AuthType.valueOf(StringUtils.defaultIfEmpty(
                    (String) map.get(CommConstants.SNMP_AUTH_PROTOCOL), "NONE"));
                String authPswd = (String) map.get(CommConstants.SNMP_AUTH_KEY);
                // Objects.toString turns null into "", so a null and an empty privacy protocol
                // both fall back to "NONE".
                PrivacyType privType = PrivacyType.valueOf(StringUtils.defaultIfEmpty(
                    Objects.toString(map.get(CommConstants.SNMP_PRIV_PROTOCOL), ""), "NONE"));
                String privPswd = (String) map.get(CommConstants.SNMP_PRIV_PRIVACY);
                V3SnmpParam v3param = new V3SnmpParam(ip, port, user, authType, authPswd, privType, privPswd);
                commParam.addProtElement(ProtocolType.SNMPV3, v3param);
            }
        }
    }

    /**
     * Both port and read community are required; otherwise nothing is added. An encryption failure
     * stores the community as "".
     */
    private static void buildAISnmpV2Para(String ipAddr, Map<String, String> snmpPara, CommParam commParam)
        throws ServiceException {
        String port = snmpPara.get(CommConstants.AI_SNMP_PORT);
        String communityRead = snmpPara.get(CommConstants.AI_SNMP_READ_COMMUNITY);
        if (StringUtils.isEmpty(port) || StringUtils.isEmpty(communityRead)) {
            LOGGER.error("AI snmp para port or community is empty");
            return;
        }

        // The port must be a decimal string, or parseInt throws NumberFormatException.
        int portNum = Integer.parseInt(port);
        V1And2cSnmpParam param = new V1And2cSnmpParam(ipAddr, portNum,
            encryptWithNoException(communityRead.toCharArray()),
            SnmpVersion.V2C);
        commParam.addProtElement(ProtocolType.SNMPV2C, param);
    }

    /**
     * Port, auth protocol and privacy protocol are required, each checked in turn with an early
     * return; user and both passwords may be null and are stored as read, without encryption.
     */
    private static void buildAISnmpV3Para(String ipAddr, Map<String, String> snmpPara, CommParam commParam) {
        String port = snmpPara.get(CommConstants.AI_SNMP_PORT);
        if (StringUtils.isEmpty(port)) {
            LOGGER.error("snmp port is empty");
            return;
        }
        String authTypeStr = snmpPara.get(CommConstants.AI_SNMP_AUTH_PROTOCOL);
        if (StringUtils.isEmpty(authTypeStr)) {
            LOGGER.error("snmp auth protocol is empty");
            return;
        }
        String privTypeStr = snmpPara.get(CommConstants.AI_SNMP_ENCRYPT_PROTOCOL);
        if (StringUtils.isEmpty(privTypeStr)) {
            LOGGER.error("snmp encrypt protocol is empty");
            return;
        }
        // The privacy protocol arrives as a numeric code; an unknown code becomes PrivacyType.NA
        // instead of an error.
        PrivacyType privType = formatAIPrivacyType(Integer.parseInt(privTypeStr));
        String privPswd = snmpPara.get(CommConstants.AI_SNMP_ENCRYPT_PSD);
        int portNum = Integer.parseInt(port);
        String user = snmpPara.get(CommConstants.AI_SECURE_USER_NAME);
        // Here the auth protocol is a numeric code resolved by AuthType.valueOf(int), unlike the
        // name lookup in buildSnmpParaFromLJ.
        AuthType authType = AuthType.valueOf(Integer.parseInt(authTypeStr));
        String authPswd = snmpPara.get(CommConstants.AI_SNMP_AUTH_PSD);

        V3SnmpParam v3param = new V3SnmpParam(ipAddr, portNum, user, authType, authPswd, privType, privPswd);
        commParam.addProtElement(ProtocolType.SNMPV3, v3param);
    }

    /**
     * Maps the six CommConstants privacy codes to PrivacyType; for example the
     * PRIV_PROTOCOL_AES128 code gives AES128, and any other code gives NA.
     */
    private static PrivacyType formatAIPrivacyType(int privacyType) {
        switch (privacyType) {
            case CommConstants.PRIV_PROTOCOL_NO:
                return PrivacyType.NONE;
            case CommConstants.PRIV_PROTOCOL_DES:
                return PrivacyType.DES56;
            case CommConstants.PRIV_PROTOCOL_DES3:
                return PrivacyType.DES3;
            case CommConstants.PRIV_PROTOCOL_AES128:
                return PrivacyType.AES128;
            case CommConstants.PRIV_PROTOCOL_AES192:
                return PrivacyType.AES192;
            case CommConstants.PRIV_PROTOCOL_AES256:
                return PrivacyType.AES256;
            default:
                return PrivacyType.NA;
        }
    }

    /**
     * Only the port is required; user may be null.
     */
    private static void buildAITelnetPara(String ipAddr, Map<String, String> telnetPara, CommParam commParam) {
        TelParam telParam = new TelParam();
        String user = telnetPara.get(CommConstants.AI_USER);
        telParam.setUserName(user);
        String password = telnetPara.get(CommConstants.AI_PASWD);
        // defaultString turns a null password into "", for which encryptWithNoException returns ""
        // without touching the cipher.
        telParam.setPaswd(encryptWithNoException(StringUtils.defaultString(password).toCharArray()));
        String port = telnetPara.get("port");
        if (StringUtils.isEmpty(port)) {
            LOGGER.error("telnet port is empty");
            return;
        }
        // Host IP comes from inventory, not from the reply.
        telParam.setPort(Integer.parseInt(port));
        telParam.setHostIP(ipAddr);
        commParam.addProtElement(ProtocolType.TELNET, telParam);
    }

    /**
     * Builds SSHv2 parameters carrying two fingerprints: the device host key and a user key from
     * REST, which falls back to the device key when REST reports none configured.
     */
    private static void buildAISshPara(String ipAddr, Map<String, String> sshPara, CommParam commParam)
        throws ServiceException, JsonProcessingException {
        // http request to get u2000 user ssh key fro dam.
        String port = sshPara.get("port");
        if (StringUtils.isEmpty(port)) {
            LOGGER.error("telnet port is empty");
            return;
        }
        // Fetched before the device probe; a status other than 200 or 404 throws here, and no SSH
        // entry is added.
        String userSshKey = getSshUserKeyFromU2000(ipAddr);
        // get ne finger print
        String user = sshPara.get(CommConstants.AI_USER);
        // Device host-key fingerprint for this user, IP and port.
        String neSshKey = RestSSHKey.getSSHkeyFingerPrint(user, ipAddr, Integer.parseInt(port));

        // user key first
        if (StringUtils.isEmpty(userSshKey)) {
            // isEmpty covers both the 404 result "" and a null from a non-text fingerprint field.
            userSshKey = neSshKey;
        }

        String password = sshPara.get(CommConstants.AI_PASWD);
        SSHParam sshParam = new SSHParam(ipAddr, user,
            encryptWithNoException(StringUtils.defaultString(password).toCharArray()),
            Integer.parseInt(port), neSshKey, userSshKey);
        commParam.addProtElement(ProtocolType.SSHV2, sshParam);
    }

    /**
     * GETs the fingerprint for ipAddr: "" on 404, the FINGER_PRINT text on 200, and
     * ServiceException for a null response, any other status or an empty body.
     */
    public static String getSshUserKeyFromU2000(String ipAddr) throws ServiceException, JsonProcessingException {
        RestfulParametes restPara = new RestfulParametes();
        LOGGER.warn("start get finger print from U2000");
        RestfulResponse rsp = RestfulProxy.get(CommConstants.U2000_FINGER_URL + "?DevIP=" + ipAddr, restPara);
        if (null == rsp) {
            LOGGER.warn("get fingerprint from U2000 response is null");
            throw new ServiceException("inValid response");
        } else {
            if (rsp.getStatus() == STATUS_NOT_EXISTS) {
                LOGGER.error("the fingerprint is not config");
                return "";
            }
            if (rsp.getStatus() != STATUS_OK) {
                LOGGER.warn("the response of U2000 is inValid, status: {}", rsp.getStatus());
                throw new ServiceException("inValid response");
            }
        }
        if (StringUtils.isEmpty(rsp.getResponseContent())) {
            LOGGER.warn("response content is empty");
            throw new ServiceException("empty response");
        }
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jsonNode = objectMapper.readTree(rsp.getResponseContent());
        // The body must carry a FINGER_PRINT field; a non-text value makes textValue() return
        // null.
        return jsonNode.get(CommConstants.FINGER_PRINT).textValue();
    }

    /**
     * Concrete TypeReference so convertValue produces Map<String, Object> despite generic erasure.
     */
    static class MapReference extends TypeReference<Map<String, Object>> {
    }

    /**
     * Empty input, a null or non-200 reply, an empty body or a missing ME_COMM_PARA field give an
     * empty map; malformed JSON throws JsonProcessingException.
     */
    public static Map<String, Object> getCommParaFromAgentIntegrate(String inputFdn)
        throws ServiceException, JsonProcessingException {
        if (StringUtils.isEmpty(inputFdn)) {
            LOGGER.error("input fdn is empty");
            return new HashMap<>();
        }
        String fdn = inputFdn;
        // Example: "EM=abc" becomes "abc"; String.replace removes every occurrence, not only the
        // prefix.
        if (inputFdn.startsWith("EM=")) {
            fdn = inputFdn.replace("EM=", "");
        }

        RestfulParametes restPara = new RestfulParametes();
        restPara.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        Map<String, Object> body = new HashMap<>();
        // The body is sent as {"ResourceID": [fdn]}, a single-element list.
        body.put("ResourceID", Collections.singletonList(fdn));
        restPara.setRawData(JsonUtil.toJson(body));
        // 用于AgentIntegrate 代理U2000获取commparam
        RestfulResponse rsp = RestfulProxy.post(CommConstants.INTEGRATE_COMMON_URL, restPara);
        if (null == rsp || rsp.getStatus() != STATUS_OK) {
            LOGGER.error("query commonpara from AgentIntegrateService failed.");
            return new HashMap<>();
        }
        if (StringUtil.isEmpty(rsp.getResponseContent())) {
            LOGGER.warn("AgentIntegrateService rsp content is empty.");
            return new HashMap<>();
        }
        // 结果
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jsonNode = objectMapper.readTree(rsp.getResponseContent());
        JsonNode meCommListNode = jsonNode.get(CommConstants.ME_COMM_PARA);
        if (null == meCommListNode) {
            LOGGER.warn("get meComm from U2000 is empty");
            return new HashMap<>();
        }
        // Only the first element is used; if the field is empty or not an array, get(0) returns
        // null and convertValue yields null, which the caller's MapUtils.isEmpty treats as empty.
        JsonNode meComm = meCommListNode.get(0);
        return objectMapper.convertValue(meComm, new MapReference());
    }

    /**
     * Copies only non-null inventory fields; PRODUCT_TYPE feeds both product name and type.
     */
    private static CommParam processCommParam(String neUuid, Map<String, Object> neInfoMap) {
        CommParam commParam = new CommParam();
        commParam.setUUid(neUuid);
        if (null != neInfoMap.get(CommConstants.PRODUCT_TYPE)) {
            commParam.setProductName(neInfoMap.get(CommConstants.PRODUCT_TYPE).toString());
            commParam.setType(neInfoMap.get(CommConstants.PRODUCT_TYPE).toString());
        }
        if (null != neInfoMap.get(CommConstants.PRODUCT_VERSION)) {
            commParam.setProductVersion(neInfoMap.get(CommConstants.PRODUCT_VERSION).toString());
        }
        if (null != neInfoMap.get(CommConstants.MANUFACTURER)) {
            commParam.setVendorName(neInfoMap.get(CommConstants.MANUFACTURER).toString());
        }
        if (null != neInfoMap.get(CommConstants.IPADDRESS)) {
            commParam.setManageIp(neInfoMap.get(CommConstants.IPADDRESS).toString());
        }
        return commParam;
    }

    /**
     * Returns the cipher text from CipherManager under the shared key "common_shared", or "" for
     * null or empty input, a null result or a CipherException.
     */
    private static String encryptWithNoException(char[] input) {
        if (input == null || input.length == 0) {
            LOGGER.info("input is null");
            return "";
        }
        CipherManager cipher = null;
        try {
            cipher = CipherManager.getInstance(1);
            char[] chars = cipher.encrypt(input, KeyType.SHARE, "common_shared");
            if (chars != null) {
                return new String(chars);
            } else {
                // The key is released from memory only on this null-result path.
                cipher.releaseKeyInMemory();
            }
        } catch (CipherException e) {
            LOGGER.error("encrypt error");
        } finally {
            // Runs after the return value is built, so the plaintext array is zero-filled even on
            // success; callers must not reuse it.
            Arrays.fill(input, '\0');
        }
        return "";
    }
}

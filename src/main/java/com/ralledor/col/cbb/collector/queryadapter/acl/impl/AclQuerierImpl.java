/*
 * Builds the CLI command scripts that install, read back and remove an ACL-based traffic policy on
 * a network element, and parses the matched count out of a statistics reply. createPolicy first
 * resolves each requested port to an interface name over SNMP in setIfNameByIfIndex. cliMsgData
 * then fills three lists and packs them into a CliMsg on the response: a create list with its
 * command-to-pairs map, a query list, and an undo list that shares the query list's map. The lists
 * and maps are built in a fixed order by fillCmd, setPortReq, mkCliMsg, mkFirstCmd and
 * cancelAclCmd, all writing into the same objects passed down. AclStatisticTask calls parseReply
 * on the statistics replies.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;

import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AclQuerierImpl
 */
public final class AclQuerierImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(AclQuerierImpl.class);

    /**
     * OID queried once per port in setIfNameByIfIndex; the reply value is read back under this
     * same key and taken as the interface name.
     */
    private static final String CR_QUERY_INTERFACE_OID = "1.3.6.1.2.1.2.2.1.2";

    /**
     * Reply value for a port with no entry; such ports get a null name, and mkCliMsg leaves them
     * out of the scripts.
     */
    private static final String NOSUCHINSTANCE = "noSuchInstance";

    /**
     * checkDeviceVersion returns a version only when the vendor name equals this text exactly,
     * case included.
     */
    private static final String HUAWEI_MANUFACTURER = "HUAWEI";

    /**
     * Needs "Matched", whitespace, then text ending in digits twice, all on one line since "."
     * does not cross line breaks; parseReply keeps only the first token after "Matched".
     */
    private static final String REGEX_MATCHED = "Matched\\s.*\\d{1,10}\\s.*\\d{1,10}";

    private static final String INBOUND_STR = " inbound";

    /**
     * Singleton instance; AclStatisticTask reaches parseReply through getInstance.
     */
    private static final AclQuerierImpl aclTools = new AclQuerierImpl();

    /**
     * Keys under which cliMsgData passes the create and query lists down to mkCliMsg and
     * mkFirstCmd in paraMap.
     */
    private static final String CMD_LIST = "cmdList";

    private static final String QUERY_CMD_LIST = "queryCmdList";

    /**
     * The trailing space separates the keyword from the interface name in every interface command.
     */
    private static final String INTERFACE = "interface ";

    private AclQuerierImpl() {
    }

    public static AclQuerierImpl getInstance() {
        return aclTools;
    }

    /**
     *
     * @param commParam
     *            CommParam
     * @return devVersion String
     */
    public String checkDeviceVersion(CommParam commParam) {
        String devVersion = commParam.getProductVersion();
        String devManufacturer = commParam.getVendorName();

        // Reduces the version to its family, for example "V800R010" to "V8" and "V600R003" to
        // "V6". Another vendor, a null field or any other prefix gives null, which setPortReq
        // handles with the same non-V8 syntax as V6.
        if (null != devManufacturer && devManufacturer.equals(HUAWEI_MANUFACTURER) && null != devVersion) {
            if (devVersion.startsWith("V8")) {
                devVersion = "V8";
            } else if (devVersion.startsWith("V6")) {
                devVersion = "V6";
            } else {
                devVersion = null;
            }
        } else {
            devVersion = null;
        }
        return devVersion;
    }

    /**
     *
     * @param response
     *            String
     * @return String
     */
    public String parseReply(String response) {
        String result = null;
        Pattern pattern = Pattern.compile(REGEX_MATCHED);
        String matcherRst = "";

        if (response != null) {
            // NFKC folds compatibility forms, such as full-width digits and spaces, into plain
            // characters before matching.
            String tresponse = Normalizer.normalize(response, Normalizer.Form.NFKC);
            Matcher matcher = pattern.matcher(tresponse);
            if (matcher.find()) {
                matcherRst = matcher.group();
            }
        }
        // Worked case: "Matched 12 packets, 3400 bytes" matches as "Matched 12 packets, 3400".
        // Splitting on "Matched" gives an empty part and " 12 packets, 3400", so "12" is returned.
        // With no match or a null response, matcherRst stays empty, the split has one element and
        // null is returned.
        String[] matchedRst = matcherRst.split("Matched");
        if (matchedRst.length > 1) {
            result = matchedRst[1].trim().split(" ")[0];
        }
        return result;
    }

    /**
     *
     * @param disposeAclInfoReq
     *            DisposeAclInfoReq
     * @param devVersion
     *            String
     * @return DisposeAclInfoRsp
     */
    public DisposeAclInfoRsp createPolicy(DisposeAclInfoReq disposeAclInfoReq, String devVersion) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PuerCollector QueryAdapter](createPolicy request)meID:" + disposeAclInfoReq.getMeID()
                    + " aclNumber:" + disposeAclInfoReq.getAclNumber() + " userAndServerParam:"
                    + disposeAclInfoReq.getUserAndServerParam());
        }

        DisposeAclInfoRsp aclRsp = new DisposeAclInfoRsp();
        aclRsp.setAclNumber(disposeAclInfoReq.getAclNumber());
        aclRsp.setMeID(disposeAclInfoReq.getMeID());
        aclRsp.setUserAndServerParam(disposeAclInfoReq.getUserAndServerParam());
        SecureRandom random = new SecureRandom();
        // The name is "createPolicy", the ACL number and a random int times 999. The same name is
        // used for the policy, classifier and behavior, and again in every undo command.
        String trafficName = "createPolicy" + disposeAclInfoReq.getAclNumber() + random.nextInt() * 999;
        aclRsp.setTrafficName(trafficName);
        // Names must be resolved before cliMsgData, because mkCliMsg iterates the portAndNames map
        // this call stores on the response.
        setIfNameByIfIndex(disposeAclInfoReq, aclRsp);
        cliMsgData(disposeAclInfoReq, aclRsp, trafficName, devVersion);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PuerCollector QueryAdapter](createPolicy response) connectErrCode:"
                    + aclRsp.getConnectErrCode() + "meID:" + aclRsp.getMeID() + " aclNumber:" + aclRsp.getAclNumber()
                    + " userAndServerParam:" + aclRsp.getUserAndServerParam() + " Climsg:" + aclRsp.getClimsg()
                    + " portAndNames:" + aclRsp.getPortAndNames() + " trafficName:" + aclRsp.getTrafficName());
        }
        return aclRsp;
    }

    /**
     * The create list holds, in order: the policy commands from fillCmd, the system-view, acl and
     * rule commands from setPortReq, and the per-interface commands from mkCliMsg. cmdMap and
     * extendMap are HashMaps keyed by command text, so a command repeated in a list, such as the
     * per-interface apply line, has only one map entry. The lists keep both order and repeats.
     */
    private void cliMsgData(DisposeAclInfoReq aclReq, DisposeAclInfoRsp disposeAclInfoRsp, String trafficName,
            String devVersion) {
        Map<String, Map<String, String>> cmdMap = new HashMap<>();
        List<String> cmdList = new ArrayList<>(10);

        fillCmd(cmdMap, cmdList, trafficName);

        List<String> queryCmdList = new ArrayList<>(10);
        List<String> undoCmdList = new ArrayList<>(10);
        Map<String, Map<String, String>> extendMap = new HashMap<>();
        Map<String, List<String>> paraMap = new HashMap<>();
        paraMap.put(CMD_LIST, cmdList);
        paraMap.put(QUERY_CMD_LIST, queryCmdList);
        // paras carries the traffic name at index 0 and the system-view command at index 1, so
        // mkFirstCmd can put the same system-view command at the head of the query list.
        String syscmd = setPortReq(devVersion, aclReq, cmdMap, cmdList);
        List<String> paras = new ArrayList<>();
        paras.add(trafficName);
        paras.add(syscmd);
        String lastInterName = mkCliMsg(disposeAclInfoRsp, cmdMap, extendMap, paraMap, paras);
        // cancelAclCmd keys its quit step on the last named interface, which mkCliMsg returns
        // because that interface's commands end the query list.
        cancelAclCmd(lastInterName, trafficName, aclReq, extendMap, undoCmdList);
        CliMsg cliMsg = new CliMsg();
        cliMsg.setQueryMatchedCmd(queryCmdList);
        cliMsg.setCreatePolicyCmd(cmdList);
        cliMsg.setQueryMatchedCmd(queryCmdList);
        cliMsg.setUndoPolicyCmd(undoCmdList);
        cliMsg.setCmdMap(cmdMap);
        cliMsg.setExtendMap(extendMap);
        disposeAclInfoRsp.setClimsg(cliMsg);
    }

    /**
     * Appends the system-view command, the acl command and one rule to the create list, and
     * returns the system-view command. For "V8" the command is "sys i" and the ACL pair uses
     * "-acl4-advance-". Any other value, null included, uses "sys" and "-acl-adv-".
     */
    private String setPortReq(String devVersion, DisposeAclInfoReq aclReq,
            Map<String, Map<String, String>> cmdMap, List<String> cmdList) {
        Map<String, String> expandMap = new HashMap<>();
        expandMap.put("<", "[");
        expandMap.put(">", "]");
        String syscmd = "sys";
        String aclNumberPrompt = "-acl-adv-";
        if ("V8".equals(devVersion)) {
            syscmd = syscmd + " i";
            aclNumberPrompt = "-acl4-advance-";
        }

        cmdMap.put(syscmd, expandMap);
        cmdList.add(syscmd);

        expandMap = new HashMap<>();
        // The pair maps "]" to the prompt suffix plus the ACL number; for example, ACL 3001 on a
        // non-V8 device gives "-acl-adv-3001]".
        expandMap.put("]", aclNumberPrompt + aclReq.getAclNumber() + "]");
        String sendCmd = "acl number " + aclReq.getAclNumber();
        cmdMap.put(sendCmd, expandMap);
        cmdList.add(sendCmd);

        StringBuffer sb = new StringBuffer();
        sb.append("rule 10 permit tcp source ").append(aclReq.getUserAndServerParam().getServerIp()).append(" 0");
        // 根据服务器端口是否为非0，判断规则源端口（即服务器端口）
        if (!"0".equals(aclReq.getUserAndServerParam().getServerPort())) {
            sb.append(" source-port eq ").append(aclReq.getUserAndServerParam().getServerPort());
        }
        sb.append(" destination ").append(aclReq.getUserAndServerParam().getUserIp()).append(" 0");
        // 根据用户端口是否为非0，判断规则目的端口（即用户端口）
        if ("0".equals(aclReq.getUserAndServerParam().getUserPort())) {
            sendCmd = sb.toString();
        } else {
            sendCmd = sb.append(" destination-port eq ").append(aclReq.getUserAndServerParam().getUserPort()).toString();
        }
        cmdMap.put(sendCmd, null);
        cmdList.add(sendCmd);
        return syscmd;
    }

    /**
     * Starts the create list with the policy view, its share-mode and statistics options, and a
     * classifier/behavior binding at precedence 1. trafficName serves as the classifier and
     * behavior name too.
     */
    private void fillCmd(Map<String, Map<String, String>> cmdMap, List<String> cmdList, String trafficName) {
        Map<String, String> expandMap = new HashMap<>();
        expandMap.put("behavior", "trafficpolicy");
        cmdMap.put("traffic policy " + trafficName, expandMap);
        cmdList.add("traffic policy " + trafficName);
        cmdMap.put("share-mode", null);
        cmdList.add("share-mode");
        cmdMap.put("statistics enable", null);
        cmdList.add("statistics enable");
        cmdMap.put("classifier " + trafficName + " behavior " + trafficName + " precedence 1", null);
        cmdList.add("classifier " + trafficName + " behavior " + trafficName + " precedence 1");
    }

    /**
     * Builds the undo list: quit, then remove the policy, behavior, classifier and ACL. Its
     * entries go into extendMap, the same map the query list uses, and AclStatisticTask passes
     * that one map with both lists.
     */
    private void cancelAclCmd(String lastInterName, String trafficName, DisposeAclInfoReq aclReq,
            Map<String, Map<String, String>> extendMap, List<String> undoCmdList) {
        Map<String, String> expandMap = new HashMap<>();
        expandMap.put("-" + lastInterName, "");
        extendMap.put("quit", expandMap);
        undoCmdList.add("quit");
        extendMap.put("undo traffic policy " + trafficName, null);
        undoCmdList.add("undo traffic policy " + trafficName);
        extendMap.put("undo traffic behavior " + trafficName, null);
        undoCmdList.add("undo traffic behavior " + trafficName);
        extendMap.put("undo traffic classifier " + trafficName, null);
        undoCmdList.add("undo traffic classifier " + trafficName);
        extendMap.put("undo acl " + aclReq.getAclNumber(), null);
        undoCmdList.add("undo acl " + aclReq.getAclNumber());
    }

    /**
     * Walks portAndNames in request port order and skips ports whose name is null. The first named
     * interface goes through mkFirstCmd; each later one gets an interface command with a pair from
     * the previous name to its own. Every named interface then adds the inbound apply command to
     * the create list, and a statistics display plus "undo traffic-policy inbound" to the query
     * list. Returns the last named interface, or null when no port has a name.
     */
    private String mkCliMsg(DisposeAclInfoRsp disposeAclInfoRsp, Map<String, Map<String, String>> cmdMap,
            Map<String, Map<String, String>> extendMap, Map<String, List<String>> paraMap, List<String> paras) {
        Iterator<Map.Entry<String, String>> iterator = disposeAclInfoRsp.getPortAndNames().entrySet().iterator();
        String lastInterName = null;
        boolean isFirst = true;
        List<String> cmdList = paraMap.get(CMD_LIST);
        List<String> queryCmdList = paraMap.get(QUERY_CMD_LIST);
        String trafficName = paras.get(0);
        while (iterator.hasNext()) {
            String interName = iterator.next().getValue();
            if (interName != null) {
                String interfaceCmd = INTERFACE + interName;
                if (isFirst) {
                    mkFirstCmd(interName, paras, cmdMap, extendMap, paraMap);
                    isFirst = false;
                } else {
                    Map<String, String> expandMap = new HashMap<>();
                    expandMap.put(lastInterName, interName);
                    cmdMap.put(INTERFACE + interName, expandMap);
                    cmdList.add(INTERFACE + interName);
                    // The same pair map object is stored in both cmdMap and extendMap.
                    extendMap.put(interfaceCmd, expandMap);
                    queryCmdList.add(interfaceCmd);
                }
                cmdMap.put("traffic-policy " + trafficName + INBOUND_STR, null);
                cmdList.add("traffic-policy " + trafficName + INBOUND_STR);
                extendMap.put("display traffic policy statistics interface " + interName + INBOUND_STR, null);
                queryCmdList.add("display traffic policy statistics interface " + interName + INBOUND_STR);
                // Put once per interface, this key keeps a single map entry, while the query list
                // gets one copy per interface.
                extendMap.put("undo traffic-policy inbound", null);

                queryCmdList.add("undo traffic-policy inbound");
                lastInterName = interName;
            }
        }
        return lastInterName;
    }

    /**
     * Runs for the first named interface only. The create list gets its interface command, paired
     * from "trafficpolicy-" plus the traffic name to the interface name. The query list gets the
     * system-view command and then the interface command, whose pair inserts "-" plus the name
     * before "]".
     */
    private void mkFirstCmd(String interName, List<String> paras,
            Map<String, Map<String, String>> cmdMap, Map<String, Map<String, String>> extendMap,
            Map<String, List<String>> paraMap) {
        List<String> cmdList = paraMap.get(CMD_LIST);
        String trafficName = paras.get(0);
        String interfaceCmd = INTERFACE + interName;
        Map<String, String> expandMap = new HashMap<>();
        expandMap.put("trafficpolicy-" + trafficName, interName);
        cmdMap.put(interfaceCmd, expandMap);
        cmdList.add(interfaceCmd);
        expandMap = new HashMap<>();
        expandMap.put("<", "[");
        expandMap.put(">", "]");
        String syscmd = paras.get(1);
        extendMap.put(syscmd, expandMap);
        List<String> queryCmdList = paraMap.get(QUERY_CMD_LIST);
        queryCmdList.add(syscmd);
        expandMap = new HashMap<>();
        expandMap.put("]", "-" + interName + "]");
        extendMap.put(interfaceCmd, expandMap);
        queryCmdList.add(interfaceCmd);
    }

    // 通过ifIndex获取个端口对应的interName
    public void setIfNameByIfIndex(DisposeAclInfoReq aclReq, DisposeAclInfoRsp disposeAclInfoRsp) {
        // One SnmpMsg and one reply map are reused for every port, so each send overwrites the
        // previous request fields and reply. portAndNames is a LinkedHashMap, so names stay in
        // request port order, and that order fixes the interface order in the CLI scripts.
        SendMsg sendMsg = new SnmpMsg();
        Map<String, String> portAndNames = new LinkedHashMap<>();
        Map<String, String> ret = new HashMap<>();
        for (String port : aclReq.getPorts()) {
            sendMsg.setMeid(aclReq.getMeID());
            sendMsg.setParam(port);
            sendMsg.setRequest(CR_QUERY_INTERFACE_OID);
            int errCode = MsgSender.send(sendMsg, ret);
            // connectErrCode is overwritten for each port and ends as the last port's value;
            // errCode is set only on a failed send and keeps the last failing code.
            disposeAclInfoRsp.setConnectErrCode(sendMsg.getErrcode());
            if (0 != errCode) {
                disposeAclInfoRsp.setErrCode(errCode);
                // A failed port still gets an entry with a null name, so every requested port
                // appears in the result.
                portAndNames.put(port, null);
                continue;
            }
            String interName = ret.get(CR_QUERY_INTERFACE_OID);
            if (!interName.equals(NOSUCHINSTANCE)) {
                portAndNames.put(port, interName);
            } else {
                portAndNames.put(port, null);
            }
        }
        disposeAclInfoRsp.setPortAndNames(portAndNames);
    }
}

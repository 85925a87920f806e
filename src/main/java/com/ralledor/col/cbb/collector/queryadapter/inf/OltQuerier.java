/*
 * Queries an OLT over CLI and SNMP and turns the replies into response beans: the service-port
 * index and forwarding port for a MAC, the ports of an interface group, the uplink ports of a
 * VLAN, and the MAC rows learned on one port. Each public method first checks its request and
 * copies the identifying fields onto a fresh response. It then builds a CliMsg or SnmpMsg and
 * hands it to MsgSender, which fills a map where each CLI reply is stored under its exact command
 * text. The connectErrCode is copied from the message after each send. Send and parse failures are
 * reported by setting errCode on the returned bean. Parsing is forwarded through the nested
 * OltQuerierUtil, whose processor objects are shared by all calls.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.OltInterfaceMacInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.OltFwdPortUtils;
import com.ralledor.col.cbb.collector.queryadapter.util.ParseUtil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OLTMAC表、接口组IfIndex、Vlan组IfIndex、MAC接口信息查询
 */

public final class OltQuerier {

    /**
     * Sent as the first command of every CLI message built in this class, before the query
     * command.
     */
    public static final String ENABLE = "enable";
    public static final String DEVICE_TYPE_OLT_TELNET = "OLT_TELNET";

    private static final Logger LOGGER = LoggerFactory.getLogger(OltQuerier.class);
    
    private static final String OLT_DISPLAY_LOCATION = "display location";
    private static final String OLT_DISPLAY_IGMP = "display igmp uplink-port vlan";
    /**
     * OID for the interface group query; the ifIndex goes separately into the message parameter.
     */
    private static final String OLT_PROTLISTPROTS_OID = "1.2.840.10006.300.43.1.1.2.1.1";
    private static final String BLANK_SPACE = " ";
    private static final String SPRIT_SIGN = "/";
    /**
     * Used both as the maximum number of sends in the busy retry loop of queryOLTMacTable and as
     * the required count of slash-separated parts in a port string.
     */
    private static final int CRC_COUNT = 3;
    private static final long BUSY_WAIT_TIME = 2000; // OLT 忙，重试发送命令的时间间隔2000ms
    /**
     * Mask of the low 32 bits, used to read a negative int as its unsigned value.
     */
    private static final long MAX = 0xffffffffL;
    /**
     * Matches a three-part numeric port such as 0/1/2, each part one to four digits.
     */
    private static final String PORT_SFP_REGEX = "\\d{1,4}/\\d{1,4}/\\d{1,4}";
    private static final String OLT_DISPLAY_MAC_PORT = "display mac-address port";
    private static final int GROUP_OF_TWO = 2;
    private static final int GROUP_OF_THREE = 3;
    private static final int GROUP_OF_FOUR = 4;
    private static final int GROUP_OF_FIVE = 5;
    private static final int GROUP_OF_SEVEN = 7;
    private static final int GROUP_OF_EIGHT = 8;
    private static final int GROUP_OF_TEN = 10;
    /**
     * Captures, in order: 1 service-port index or '-', 2 one character, 3 type word, 4 MAC in
     * xxxx-xxxx-xxxx form, 5 a three-part port that may have spaces before each slash, 6 one
     * character after a single space, 7 ONT id, 8 VLAN id. The word after the MAC and the token
     * before the VLAN are matched but not captured, and groups 2 and 6 are never read.
     */
    private static final String OLT_RESPONSE_PARSE_REGEX = "(\\-|\\d+)"
        + "\\s+(\\w|\\-)\\s+(\\w+)\\s+(\\w{4}-\\w{4}-\\w{4})"
        + "\\s+\\w+\\s+(\\d+\\s*/\\d+\\s*/\\d+)\\s(\\w|\\s)\\s*(\\S+)\\s+\\S+\\s+(\\d+)";

    private OltQuerier() {
    }

    /**
     * 查询 OLT Mac表
     *
     * @param macTableReq 查询OLTMAC表请求携带参数包括：meId、macAddress
     * @return 返回OLT MAC表、接口组IfIndex、 srvPIndex等查询结果
     */
    public static OltMacFwdPortRsp queryOLTMacTable(OltMacFwdPortReq macTableReq) {
        OltMacFwdPortRsp macTableRsp = new OltMacFwdPortRsp();
        // A null meId or MAC stops here with INVALID_INPUT_PARAM, before any message is sent.
        if (null == macTableReq || null == macTableReq.getMeID() || null == macTableReq.getMacAddress()) {
            LOGGER.error("Invalid request param : queryOLTMacTable");
            macTableRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return macTableRsp;
        }
        macTableRsp.setMeID(macTableReq.getMeID());
        macTableRsp.setMacAddress(macTableReq.getMacAddress());

        //6e88-148b-88d7格式
        String formatMac = OltQuerierUtil.formatMacAddres(macTableReq.getMacAddress());
        // formatMac is null when the input has no colon or a segment holds a non-hex character;
        // this is reported as COLLECT_DATA_FAIL, not as bad input.
        if (null == formatMac) {
            LOGGER.error("macAddress format is error ,meId is {}", macTableReq.getMeID());
            macTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return macTableRsp;
        }
        // This command text is also the key under which MsgSender stores the reply in ret, so the
        // same string must be used to read it back.
        String locationKey = OLT_DISPLAY_LOCATION + BLANK_SPACE + formatMac;

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(macTableReq.getMeID());
        // The raw MAC is attached as the message parameter, while the command carries the dashed
        // form.
        cliMsg.setParam(macTableReq.getMacAddress());
        cliMsg.addCmd(ENABLE);
        cliMsg.addCmd(locationKey);
        Map<String, String> ret = new HashMap<>();

        // 重新尝试查询上报信息的次数
        int i = 0;
        String rsp = "";
        // Sends at most CRC_COUNT (3) times. After each send i grows by one. If the reply contains
        // the busy text, the loop sleeps 2000 ms and resends. After the third send it stops even
        // if the OLT is still busy, and that last reply is parsed as it is. A send error returns
        // at once with its code.
        do {
            // 重试前, 休眠2s
            if (i > 0) {
                OltQuerierUtil.busyWait(BUSY_WAIT_TIME);
            }
            int errCode = MsgSender.send(cliMsg, true, ret);
            // Refreshed on every attempt, so it holds the code of the last send.
            macTableRsp.setConnectErrCode(cliMsg.getErrcode());
            if (0 != errCode) {
                macTableRsp.setErrCode(errCode);
                return macTableRsp;
            }
            // Null when ret has no entry for the command; isBusy treats null as not busy, so the
            // loop ends and parsing gets null.
            rsp = ret.get(locationKey);
            i++;
            LOGGER.error("MsgSender resp {}:{}", i, rsp);
        } while (i < CRC_COUNT && OltQuerierUtil.isBusy(rsp));
        //解析上报MAC地址对应的ServicePort索引ID
        OltQuerierUtil.parseSrvPIndex(macTableRsp, rsp, formatMac);
        //解析上报MAC地址转发端口索引
        OltQuerierUtil.parseMacFwd(macTableRsp, rsp, formatMac);
        //生成转发端口对应的接口组IfIndex
        OltFwdPortUtils.setOltIfIndexByMacTableRsp(macTableRsp);

        // -1 不符合要求
        final String invalidPortIdx = "-1";
        // Checked only after all three parsing steps: a forwarding port index of "-1" turns a
        // successful send into COLLECT_DATA_FAIL, while a null index passes and still yields error
        // code 0.
        if (invalidPortIdx.equals(macTableRsp.getFwdPortIdx())) {
            LOGGER.error("queryOLTMacTable getFwdPortIdx is -1,meId is {}", macTableReq.getMeID());
            macTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return macTableRsp;
        }

        macTableRsp.setErrCode(0);

        return macTableRsp;
    }

    /**
     * 创建 MacFwdPortReq 查询请求
     *
     * @param ontInfoReq 查询ont信息的请求
     * @return OltMacFwdPortReq 指定meId及macAddress参数信息
     */
    public static OltMacFwdPortReq createMacFwdPortReq(OntInfoReq ontInfoReq) {
        // Returns null, not an empty request, when a required field is missing, so callers must
        // check the result.
        if (null == ontInfoReq || null == ontInfoReq.getMeID() || null == ontInfoReq.getMacAddress()) {
            LOGGER.error("OntInfoReq is null ");
            return null;
        }
        OltMacFwdPortReq fwdPortReq = new OltMacFwdPortReq();
        fwdPortReq.setMeID(ontInfoReq.getMeID());
        fwdPortReq.setMacAddress(ontInfoReq.getMacAddress());
        return fwdPortReq;
    }


    /**
     * snmp根据接口组IfIndex值查询<br>
     * 所属端口承载业务类型，即ServicePort索引IDType<br>
     *
     * @param indexGroupReq 查询参数
     * @return 根据接口组IfIndex 返回srvPType = 3：uniport or srvPType = 1：servicePort
     */
    public static OltIfIndexGroupRsp queryOltIfIndexGroup(OltIfIndexGroupReq indexGroupReq) {
        OltIfIndexGroupRsp indexGroupRsp = new OltIfIndexGroupRsp();

        // 校验传入的参数
        if (!OltQuerierUtil.validateOltIfIndefGroupReq(indexGroupReq)) {
            // The validation rules are in OltQuerierProcessValidateParseMib; a rejected request
            // gets INVALID_INPUT_PARAM and no SNMP message is sent.
            indexGroupRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return indexGroupRsp;
        }
        indexGroupRsp.setMeID(indexGroupReq.getMeID());
        indexGroupRsp.setIfIndex(indexGroupReq.getIfIndex());

        SnmpMsg snmpMsg = new SnmpMsg();
        snmpMsg.setMeid(indexGroupReq.getMeID());
        snmpMsg.setRequest(OLT_PROTLISTPROTS_OID);
        snmpMsg.setParam(indexGroupReq.getIfIndex());
        Map<String, String> ret = new HashMap<>();

        int errCode = MsgSender.send(snmpMsg, ret);
        indexGroupRsp.setConnectErrCode(snmpMsg.getErrcode());
        //if send msg failed , return errCode;
        if (0 != errCode) {
            LOGGER.error(" queryOltIfIndexGroup is fail, sendmsg is fail ,errCode is {}", errCode);
            indexGroupRsp.setErrCode(errCode);
            return indexGroupRsp;
        }

        // After a successful send, the caller receives the bean that parseIfIndexs builds from
        // ret.
        return OltQuerierUtil.parseIfIndexs(ret, indexGroupRsp);
    }

    /**
     * 根据vlanID查询Vlan组接口组IfIndex
     *
     * @param vlanIfIndexReq 提供vlanID 端口meId 等信息
     * @return 返回vlan组接口组IfIndex
     */
    public static OltVlanIfIndexRsp queryOltIfIndexByVladnID(OltVlanIfIndexReq vlanIfIndexReq) {
        OltVlanIfIndexRsp oltVlanIfIndexRsp = new OltVlanIfIndexRsp();

        if (null == vlanIfIndexReq || null == vlanIfIndexReq.getMeID() || null == vlanIfIndexReq.getVlanID()) {
            LOGGER.error("Invalid request param : queryOltIfIndexByVladnID ");
            oltVlanIfIndexRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltVlanIfIndexRsp;
        }
        oltVlanIfIndexRsp.setMeID(vlanIfIndexReq.getMeID());
        oltVlanIfIndexRsp.setVlanID(vlanIfIndexReq.getVlanID());

        // The VLAN id is appended as given, and the same string is the key read from ret later.
        String queryCmd = OLT_DISPLAY_IGMP + BLANK_SPACE + vlanIfIndexReq.getVlanID();

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(vlanIfIndexReq.getMeID());
        cliMsg.setParam(vlanIfIndexReq.getVlanID());
        cliMsg.addCmd(ENABLE);
        cliMsg.addCmd(queryCmd);
        Map<String, String> ret = new HashMap<>();

        int errCode = MsgSender.send(cliMsg, ret);
        oltVlanIfIndexRsp.setConnectErrCode(cliMsg.getErrcode());
        // 查询失败，直接返回
        if (0 != errCode) {
            //发送消息失败
            oltVlanIfIndexRsp.setErrCode(errCode);
            LOGGER.error("send cmd to query oltIfIndex fail,the errCode is {}", errCode);
            return oltVlanIfIndexRsp;
        }

        // 无查询结果
        if (!ret.containsKey(queryCmd) || null == ret.get(queryCmd)) {
            // A missing key and a null value are both reported as COLLECT_DATA_FAIL.
            oltVlanIfIndexRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return oltVlanIfIndexRsp;
        }
        String rsp = ret.get(queryCmd);
        // 全角半角转换
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);

        //获取符合单盘，单口，单SFP格式的字符串
        Pattern pattern = Pattern.compile(PORT_SFP_REGEX);
        // The reply was NFKC-normalized first, so full-width digits and slashes become ASCII and
        // can match the port regex; find() then walks every port string in the reply in order.
        Matcher matcher = pattern.matcher(rsp);

        // One list is shared across loop passes and set again on the response by each setIfIndex
        // call, so the response ends with the IfIndex of every port in reply order.
        List<String> ifIndexs = new ArrayList<>(10);
        String port = "";
        while (matcher.find()) {
            port = matcher.group();
            // A port that does not split into exactly three parts ends the query with
            // COLLECT_DATA_FAIL.
            if (port.split(SPRIT_SIGN).length != CRC_COUNT) {
                port = "";
            }
            // 查询失败，直接返回
            if (port.isEmpty()) {
                LOGGER.error("OLT_DISPLAY_IGMP query result fail");
                oltVlanIfIndexRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return oltVlanIfIndexRsp;
            }
            setIfIndex(oltVlanIfIndexRsp, ifIndexs, port);
        }
        
        // Also reached when the reply holds no port at all: setIfIndex then never runs, no IfIndex
        // list is set, and the error code is still 0.
        oltVlanIfIndexRsp.setErrCode(0);
        return oltVlanIfIndexRsp;
    }

    //通过SSR 计算接口组IfIndex
    private static void setIfIndex(OltVlanIfIndexRsp oltVlanIfIndexRsp,
                                   List<String> ifIndexs, String port) {
        // The three parts are passed in order. For example, "0/1/2" calls getOltIfIndex(0, 1, 2,
        // "ETH"). parseInt gets only the one to four digits that the port regex allows.
        String[] sfp = port.split(SPRIT_SIGN);
        int ifIndex = OltFwdPortUtils.getOltIfIndex(Integer.parseInt(sfp[0]),
            Integer.parseInt(sfp[1]), Integer.parseInt(sfp[CRC_COUNT - 1]), "ETH");
        // Values below -1 are written as their unsigned 32-bit reading, so -2 becomes 4294967294;
        // -1 and non-negative values are written unchanged.
        if (ifIndex < -1) {
            ifIndexs.add(String.valueOf(OltQuerierUtil.getUnsignedIntt(ifIndex)));
        } else {
            ifIndexs.add(String.valueOf(ifIndex));
        }
        oltVlanIfIndexRsp.setIfIndex(ifIndexs);
    }

    /**
     * 查询 OLT APON MAC表根据接口名称
     *
     * @param queryReq 查询接口MAC参数对象 ：meId 与 interfaceName
     * @return 返回OLT APON Mac表、接口组IfIndex
     */
    public static OltInterfaceMacInfoRsp queryOLTIfMacInfo(OltInterfaceMacInfoReq queryReq) {
        OltInterfaceMacInfoRsp infMacInfoRsp = new OltInterfaceMacInfoRsp();
        // Unlike the other queries, a blank meId or interface name is rejected here, not only a
        // null one.
        if (null == queryReq || StringUtils.isBlank(queryReq.getMeId()) || StringUtils
            .isBlank(queryReq.getInterfaceName())) {
            LOGGER.error("Invalid request param : queryOLTMacTable");
            infMacInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return infMacInfoRsp;
        }
        //do passThrough queue
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_OLT_TELNET).passThroughQueue(queryReq.getMeId());

        //querying mac information
        String intFsp = ParseUtil.getFspFromInterfaceName(queryReq.getInterfaceName());
        // Null means the interface name could not be turned into a port; by then the queue
        // pass-through for this meId has already run.
        if (null == intFsp) {
            LOGGER.error("Invalid request param : interfaceName {}", queryReq.getInterfaceName());
            infMacInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return infMacInfoRsp;
        }
        // The same string serves as the command to send and as the key for reading the reply.
        String queryCmd = OLT_DISPLAY_MAC_PORT + BLANK_SPACE + intFsp;
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(queryReq.getMeId());
        cliMsg.addCmd(ENABLE);
        cliMsg.addCmd(queryCmd);
        Map<String, String> ret = new HashMap<>();
        int errCode = MsgSender.send(cliMsg, false, ret);
        infMacInfoRsp.setConnectErrCode(cliMsg.getErrcode());
        // 查询失败，直接返回
        if (0 != errCode) {
            infMacInfoRsp.setErrCode(errCode);
            return infMacInfoRsp;
        }
        List<OltInterfaceMacInfoBean> oltInterfaceMacInfos = new ArrayList<>(10);
        String rsp = ret.get(queryCmd);
        // A missing reply is COLLECT_DATA_FAIL, even though the send itself succeeded.
        if (null == rsp) {
            LOGGER.error("OLT_DISPLAY_MAC_PORT query result fail");
            infMacInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return infMacInfoRsp;
        }
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        // Normalized like the VLAN query, so full-width characters do not break the row regex. On
        // this success path errCode is never set to 0 and keeps whatever value the new bean holds.
        generateMacInFo(queryReq, infMacInfoRsp, oltInterfaceMacInfos, rsp);
        LOGGER.info("[PuerCollector QueryAdapter] (queryOLTInfMac response: "
            + "{})", infMacInfoRsp);
        return infMacInfoRsp;
    }

    // 生成MAC地址信息
    private static void generateMacInFo(OltInterfaceMacInfoReq queryReq,
                                        OltInterfaceMacInfoRsp infMacInfoRsp,
                                        List<OltInterfaceMacInfoBean> oltInterfaceMacInfos, String rsp) {

        // 逐行解析 SrvP、类型、MAC、Fsp、OntID 与 VLAN
        Pattern regex = Pattern.compile(OLT_RESPONSE_PARSE_REGEX);
        Matcher regexMatcher = regex.matcher(rsp);
        // Each find() takes the next row matching the pattern anywhere in the reply. Rows that do
        // not match are skipped, so a reply with none gives an empty list. Example: "12 - adt
        // 0011-2233-4455 dynamic 0/1/2  1 5 100", with two spaces after the port, gives srvP 12,
        // type adt, fsp 0/1/2, ONT id 1 and VLAN 100.
        while (regexMatcher.find()) {
            OltInterfaceMacInfoBean macInfoBean = new OltInterfaceMacInfoBean();
            macInfoBean.setMeId(queryReq.getMeId());
            macInfoBean.setInterfaceName(queryReq.getInterfaceName());
            String macAddress = ParseUtil.parseMac(regexMatcher.group(GROUP_OF_FOUR).trim());
            macInfoBean.setMacAddress(macAddress);
            macInfoBean.setOntId(regexMatcher.group(GROUP_OF_SEVEN));
            macInfoBean.setVlanId(regexMatcher.group(GROUP_OF_EIGHT));
            macInfoBean.setSrvP(regexMatcher.group(1));
            macInfoBean.setFsp(regexMatcher.group(GROUP_OF_FIVE));
            macInfoBean.setType(regexMatcher.group(GROUP_OF_THREE));
            oltInterfaceMacInfos.add(macInfoBean);
        }
        // The list is set on the response even when it is empty.
        infMacInfoRsp.setOltInterfaceMacInfos(oltInterfaceMacInfos);
    }

    /**
     * Static holder that forwards each call to one of three processor objects, created once when
     * the class initializes and shared by all callers.
     */
    private static final class OltQuerierUtil {
        private static final OltQuerierProcessValidateParseMib OBJ_PROCESS_VALIDATE_PARSE_MIB = 
            new OltQuerierProcessValidateParseMib();
        private static final OltQuerierProcessParseOlt OBJ_PROCESS_PARSE_OLT = 
            new OltQuerierProcessParseOlt();
        private static final OltQuerierProcessMacaddressDev OBJ_PORCESS_MAC_ADDRESS_DEV = 
            new OltQuerierProcessMacaddressDev();

        /**
         * 校验入参
         *
         * @param indexGroupReq 接口组查询请求
         * @return true / false
         */
        public static boolean validateOltIfIndefGroupReq(OltIfIndexGroupReq indexGroupReq) {
            return OBJ_PROCESS_VALIDATE_PARSE_MIB.validateOltIfIndefGroupReq(indexGroupReq);
        }

        /**
         * 解析查询结果
         *
         * @param ret            查询结果
         * @param indexGroupRsp 返回参数对象
         * @return 解析后的接口组IfIndex 查询结果
         */
        public static OltIfIndexGroupRsp parseIfIndexs(Map<String, String> ret, 
                                                       OltIfIndexGroupRsp indexGroupRsp) {
            return OBJ_PROCESS_VALIDATE_PARSE_MIB.parseIfIndexs(ret, indexGroupRsp);
        }

        /**
         * 解析MAC Fwd
         *
         * @param macTableRsp 返回参数对象
         * @param resp        OLT解析返回结果
         * @param formatMac   格式化6e88-148b-88d7
         */
        public static void parseMacFwd(OltMacFwdPortRsp macTableRsp, String resp, 
                                       String formatMac) {
            OBJ_PROCESS_PARSE_OLT.parseMacFwd(macTableRsp, resp, formatMac);
        }
        
        /**
         * 格式化MAC地址
         *
         * @param macAddress MAC地址
         * @return 返回匹配到的字符串如：003a-f7b0-cb6e
         */
        public static String formatMacAddres(String macAddress) {
            return OBJ_PORCESS_MAC_ADDRESS_DEV.formatMacAddres(macAddress);
        }

        /**
         * 判断OLT系统是否忙
         *
         * @param rsp OLT返回结果
         * @return true / false
         */
        public static boolean isBusy(String rsp) {
            return OBJ_PORCESS_MAC_ADDRESS_DEV.isBusy(rsp);
        }

        /**
         * 线程阻塞
         *
         * @param waitTime 阻塞时间
         */
        public static void busyWait(long waitTime) {
            OBJ_PORCESS_MAC_ADDRESS_DEV.busyWait(waitTime);
        }
        
        /**
         * 解析并设置上报MAC地址对应的ServicePort索引ID
         *
         * @param macTableRsp 返回参数对象
         * @param resp        OLT解析返回的结果
         * @param macAddress  上报 Mac地址
         */
        public static void parseSrvPIndex(OltMacFwdPortRsp macTableRsp, 
                                          String resp, String macAddress) {
            OBJ_PORCESS_MAC_ADDRESS_DEV.parseSrvPIndex(macTableRsp, resp, macAddress);
        }
        
        /**
         * 将int转为无符号的long
         *
         * @param data 结果数
         * @return 无符号long
         */
        public static long getUnsignedIntt(int data) {
            // Masking with MAX keeps the low 32 bits in a long, so -2 becomes 4294967294 and
            // non-negative values stay the same.
            return data & MAX;
        }
    }

}

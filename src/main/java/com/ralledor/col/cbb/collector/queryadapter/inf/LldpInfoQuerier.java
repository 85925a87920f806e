/*
 * Collects LLDP neighbour links of one managed element over SNMP and returns them as a list of
 * link beans. The public entry point builds a fresh instance per call, so the channel, OID arrays
 * and interval held in its fields are never shared between requests. It walks the remote-neighbour
 * table column by column with GETNEXT and reads the local port number out of each row's OID. It
 * then fetches only those local port rows and joins the two sides on that port number. The nested
 * LldpConfigMgr loads a JSON file once per class load and decides the pacing delay and whether the
 * V2 OID set is used.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LldpInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LldpInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.LldpLinkBean;
import com.ralledor.col.cbb.collector.queryadapter.proxy.snmp.SnmpNextChannle;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *lldp链路信息查询
 *
 */
public final class LldpInfoQuerier
{

    private static final Logger LOGGER = LoggerFactory.getLogger(LldpInfoQuerier.class);

    /**
     * Columns of the first OID family; initParameter picks either this set or the V2 set below,
     * never a mix.
     */
    private static final String LLDP_LOC_PORT_ID_SUBTYPE_OID = "1.0.8802.1.1.2.1.3.7.1.2";

    private static final String LLDP_LOC_PORT_ID_OID = "1.0.8802.1.1.2.1.3.7.1.3";

    private static final String LLDP_REM_CHASSIS_ID_SUBTYPE_OID = "1.0.8802.1.1.2.1.4.1.1.4";

    private static final String LLDP_REM_CHASSIS_ID_OID = "1.0.8802.1.1.2.1.4.1.1.5";

    private static final String LLDP_REM_PORT_ID_SUBTYPE_OID = "1.0.8802.1.1.2.1.4.1.1.6";

    private static final String LLDP_REM_PORT_ID_OID = "1.0.8802.1.1.2.1.4.1.1.7";

    private static final String LLDP_REM_SYS_NAME_OID = "1.0.8802.1.1.2.1.4.1.1.9";

    /**
     * Second OID family, chosen when LldpConfigMgr.isLldpV2Device returns true for the element
     * type.
     */
    private static final String LLDP_LOC_PORT_ID_SUBTYPE_V2_OID = "1.3.111.2.802.1.1.13.1.3.7.1.2";

    private static final String LLDP_LOC_PORT_ID_V2_OID = "1.3.111.2.802.1.1.13.1.3.7.1.3";

    private static final String LLDP_REM_CHASSIS_ID_SUBTYPE_V2_OID = "1.3.111.2.802.1.1.13.1.4.1.1.5";

    private static final String LLDP_REM_CHASSIS_ID_V2_OID = "1.3.111.2.802.1.1.13.1.4.1.1.6";

    private static final String LLDP_REM_PORT_ID_SUBTYPE_V2_OID = "1.3.111.2.802.1.1.13.1.4.1.1.7";

    private static final String LLDP_REM_PORT_ID_V2_OID = "1.3.111.2.802.1.1.13.1.4.1.1.8";

    private static final String LLDP_REM_SYS_NAME_V2_OID = "1.3.111.2.802.1.1.13.1.4.1.1.10";

    /**
     * Keys of the flattened maps built by parseLocInfo and parseRemInfo; LOC_PORT_NUM is the join
     * key used by pasreLinkBean.
     */
    private static final String LOC_PORT_ID_SUBTYPE = "locPortIdSubtype";

    private static final String LOC_PORT_ID = "locPortId";

    private static final String LOC_PORT_NUM = "locPortNum";

    private static final String REM_CHASSIS_ID_SUBTYPE = "remChassisIDSubtype";

    private static final String REM_CHASSIS_ID = "remChassisID";

    private static final String REM_PORT_ID_SUBTYPE = "remPortIdSubtype";

    private static final String REM_PORT_ID = "remPortId";

    private static final String REM_SYS_NAME = "remSysName";

    /**
     * Regex for a literal dot, used by String.split and replaceAll.
     */
    private static final String LITERAL_DOT = "\\.";

    private static final int ZERO = 0;

    private static final String COLON = ":";

    /**
     * Negative offsets added to the split OID length to pick one index component: -1 is the last
     * component, -2 the one before it.
     */
    private static final int LOC_PORT_OID_INDEX = -1;

    private static final int REM_PORT_OID_INDEX = -2;

    /**
     * The V2 remote rows carry one more trailing index component, so the local port number sits
     * one step further from the end.
     */
    private static final int REM_PORT_OID_V2_INDEX = -3;

    /**
     * 本端mib表获取的列OID
     */
    private String[] locInfoOids;

    /**
     * 远端mib表获取的列OID
     */
    private String[] remInfoOids;

    /**
     * Never reassigned, so the local port number is always the last OID component for both OID
     * families.
     */
    private int locPortOidIndex = LOC_PORT_OID_INDEX;

    private int remPortOidIndex = REM_PORT_OID_INDEX;

    /**
     * Set in queryLldpLink before any walk; every SNMP helper below reads snmpNextChannle directly
     * and fails if it is still null.
     */
    private CommParam commParam = null;

    private SnmpNextChannle snmpNextChannle = null;

    /**
     * Milliseconds slept between consecutive SNMP requests, taken from LldpConfigMgr per element
     * type.
     */
    private long interval;

    private LldpInfoQuerier()
    {
    }

    public static LldpInfoRsp queryLldpInfo(LldpInfoReq lldpInfoReq)
    {
        // A new instance per request keeps the per-request fields out of reach of concurrent
        // callers.
        return new LldpInfoQuerier().queryLldpLink(lldpInfoReq);
    }

    /**
     * 查询LLDP链路信息
     *
     * @param lldpInfoReq LLDP信息查询请求
     * @return LLDP信息查询响应
     */
    private LldpInfoRsp queryLldpLink(LldpInfoReq lldpInfoReq)
    {
        LldpInfoRsp lldpInfoRsp = new LldpInfoRsp();
        // Error code 0 is the success value; each failure path below overwrites it before
        // returning.
        lldpInfoRsp.setErrCode(ZERO);
        if (!validateLldpInfoReq(lldpInfoReq))
        {
            LOGGER.error("Invalid request params {}", lldpInfoReq);
            lldpInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return lldpInfoRsp;
        }
        lldpInfoRsp.setMeId(lldpInfoReq.getMeId());
        lldpInfoRsp.setLocMacAddress(lldpInfoReq.getLocMacAddress());

        // The channel must be created and checked before initParameter and the walks, because all
        // of them rely on snmpNextChannle and commParam.
        commParam = CommParamUtil.getNeCommPara(lldpInfoReq.getMeId());
        snmpNextChannle = new SnmpNextChannle();
        int result = snmpNextChannle.create(commParam);
        if (Constants.FLAG_FALSE == result)
        {
            LOGGER.error("snmp channle create error.");
            snmpNextChannle.dispose();
            lldpInfoRsp.setErrCode(ErrCodeBean.DEV_COMM_FAIL);
            return lldpInfoRsp;
        }

        // The element type drives both the delay and the OID family, so initParameter must run
        // before getLldpInfoByOids reads remInfoOids.
        String type = commParam.getType();
        interval = LldpConfigMgr.getCollectInterval(type);
        initParameter(type);

        try
        {
            //查询远端SNMP表
            List<Map<String, String>> remInfoList = getLldpInfoByOids(remInfoOids);
            // The remote table is read first because its row OIDs give the local port numbers,
            // which are the only local rows fetched afterwards.
            remInfoList = parseRemInfo(remInfoList);
            Set<Integer> indexs = getPortNumsByResult(remInfoList);
            //检索本端SNMP表
            List<Map<String, String>> locInfoList = getLocPortIdbyIndex(locInfoOids, indexs);
            locInfoList = parseLocInfo(locInfoList);
            //解析LLDP链路信息
            List<LldpLinkBean> lldpLinkList = pasreLinkBean(locInfoList, remInfoList);
            // Only CommException becomes COLLECT_DATA_FAIL; other runtime exceptions, such as a
            // non-numeric port index, still propagate, but the finally block disposes the channel
            // either way.
            lldpInfoRsp.setLldpLinkList(lldpLinkList);
        }
        catch (CommException e)
        {
            LOGGER.error("{} query lldp info failed, ", lldpInfoReq.getMeId(), e);
            lldpInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return lldpInfoRsp;
        }
        finally
        {
            snmpNextChannle.dispose();
        }
        return lldpInfoRsp;
    }

    /**
     * 初始化OID参数
     *
     * @param type 设备型号
     */
    private void initParameter(String type)
    {
        // Array order matters: the parse methods read result values by position, so column order
        // here must match the put order in parseLocInfo and parseRemInfo.
        if (LldpConfigMgr.isLldpV2Device(type))
        {
            locInfoOids = new String[] {LLDP_LOC_PORT_ID_V2_OID, LLDP_LOC_PORT_ID_SUBTYPE_V2_OID};
            remInfoOids = new String[] {LLDP_REM_CHASSIS_ID_V2_OID, LLDP_REM_PORT_ID_V2_OID,
                    LLDP_REM_SYS_NAME_V2_OID, LLDP_REM_CHASSIS_ID_SUBTYPE_V2_OID, LLDP_REM_PORT_ID_SUBTYPE_V2_OID};
            remPortOidIndex = REM_PORT_OID_V2_INDEX;
        }
        else
        {
            locInfoOids = new String[] {LLDP_LOC_PORT_ID_OID, LLDP_LOC_PORT_ID_SUBTYPE_OID};
            remInfoOids = new String[] {LLDP_REM_CHASSIS_ID_OID, LLDP_REM_PORT_ID_OID, LLDP_REM_SYS_NAME_OID,
                LLDP_REM_CHASSIS_ID_SUBTYPE_OID, LLDP_REM_PORT_ID_SUBTYPE_OID};
            remPortOidIndex = REM_PORT_OID_INDEX;
        }
    }

    /**
     * 通过OID查询LLDP信息
     *
     * @param oids 查询指定LLDP信息的OID列表
     * @return 返回LLDP信息列表
     * @throws CommException SNMP报文通信异常
     */
    private List<Map<String, String>> getLldpInfoByOids(String[] oids) throws CommException
    {
        // Works on a copy so the shared OID array is never handed to the channel.
        String[] queryOids = new String[oids.length];
        System.arraycopy(oids, 0, queryOids, 0, oids.length);
        Map<String, String> result = snmpNextChannle.getNextMibValue(queryOids);
        // An empty answer, or an answer whose first key equals the column OID itself, means the
        // walk did not enter the table.
        if (result.isEmpty() || getOidsByResult(result)[0].equals(oids[0]))
        {
            throw new CommException(6003, "can't get lldp mib table.");
        }
        // The walk continues while the first returned OID still contains the first column OID,
        // i.e. GETNEXT has not left that column's subtree; indexOf tests containment, not a strict
        // prefix.
        boolean hasNextResult = (getOidsByResult(result)[0].indexOf(oids[0]) != -1) && (!getOidsByResult(result)[0]
            .equals(oids[0]));
        if (!hasNextResult)
        {
            throw new CommException(6003, "can't get lldp mib table.");
        }
        List<Map<String, String>> lldpInfoList = new ArrayList<>(oids.length);
        // Each step feeds the OIDs just returned back into GETNEXT, moving every column forward
        // one row in step, and stops at the first answer outside the first column.
        while (hasNextResult)
        {
            lldpInfoList.add(result);
            queryOids = getOidsByResult(result);
            result = snmpNextChannle.getNextMibValue(queryOids);
            if (result.isEmpty())
            {
                // An empty answer mid-walk discards the rows already gathered and fails the whole
                // request.
                throw new CommException(6003, "partial success.");
            }
            hasNextResult = getOidsByResult(result)[0].indexOf(oids[0]) != -1
                    && !getOidsByResult(result)[0].equals(oids[0]);
            // Paces the walk so the element is not flooded; delay skips sleeping when the interval
            // is 0 or negative.
            delay(interval);
        }
        return lldpInfoList;
    }

    /**
     * 根据索引查询本端端口信息
     *
     * @param oids 查询指定本端链路的OID列表
     * @param indexs 待查询端口ID索引的集合
     * @return 本端端口信息列表
     * @throws CommException SNMP通信异常
     */
    private List<Map<String, String>> getLocPortIdbyIndex(String[] oids, Set<Integer> indexs) throws CommException
    {
        // With no remote neighbours there is nothing to join, so the request fails instead of
        // returning an empty link list.
        if (indexs == null || indexs.isEmpty())
        {
            throw new CommException(6003, "port id indexs empty.");
        }
        List<Map<String, String>> lldpInfoList = new ArrayList<>(indexs.size());
        // Iteration order over the HashSet is unspecified, so the order of local rows may differ
        // between runs.
        for (int index : indexs)
        {
            String[] newOids = new String[oids.length];
            for (int i = 0; i < oids.length; i++)
            {
                // GETNEXT returns the row after the given OID, so asking for index - 1 yields row
                // index when it exists; for port 5 the query uses column OID plus ".4".
                newOids[i] = oids[i] + "." + (index - 1);
            }
            Map<String, String> result = snmpNextChannle.getNextMibValue(newOids);
            if (result.isEmpty())
            {
                // The first empty answer ends the lookup, leaving any remaining ports unqueried.
                break;
            }
            lldpInfoList.add(result);
            delay(interval);
        }
        if (lldpInfoList.isEmpty())
        {
            throw new CommException(6003, "locPort results empty.");
        }
        return lldpInfoList;
    }

    private Set<Integer> getPortNumsByResult(List<Map<String, String>> remInfoList)
    {
        Set<Integer> indexs = new HashSet<>();
        for (Map<String, String> remMap : remInfoList)
        {
            // Integer.valueOf throws NumberFormatException on a non-numeric index component; the
            // set collapses duplicate ports shared by several neighbours into one lookup.
            indexs.add(Integer.valueOf(remMap.get(LOC_PORT_NUM)));
        }
        return indexs;
    }

    /**
     * 解析 LLDP 本端端口信息
     *
     * @param locInfoList 本端端口信息
     * @return 本端端口信息的解析结果
     */
    private List<Map<String, String>> parseLocInfo(List<Map<String, String>> locInfoList)
    {
        if (locInfoList == null || locInfoList.isEmpty())
        {
            return new ArrayList<>(0);
        }
        List<Map<String, String>> resultList = new ArrayList<>(locInfoList.size());
        for (Map<String, String> portMap : locInfoList)
        {
            // A row with a missing or extra column stops parsing, keeping only the rows parsed so
            // far.
            if (portMap.size() != locInfoOids.length)
            {
                LOGGER.error("portMap size is different from locInfoOids, portMap size: {}, locInfoOids size: {}",
                        portMap.size(), locInfoOids.length);
                break;
            }
            Map<String, String> locInfoMap = new HashMap<>();
            Iterator<Map.Entry<String, String>> iter = portMap.entrySet().iterator();
            // Values are taken positionally, so this relies on the result map iterating in the
            // same order as locInfoOids, port id first and subtype second.
            locInfoMap.put(LOC_PORT_ID, iter.next().getValue());
            locInfoMap.put(LOC_PORT_ID_SUBTYPE, iter.next().getValue());
            String[] oidSplit = getOidsByResult(portMap)[0].split(LITERAL_DOT);
            // The port number is the last OID component: a key ending in ".12" gives locPortNum
            // "12".
            locInfoMap.put(LOC_PORT_NUM, oidSplit[oidSplit.length + locPortOidIndex]);
            resultList.add(locInfoMap);
        }
        return resultList;
    }

    /**
     * 解析 LLDP 远端端口信息
     *
     * @param remInfoList 远端端口信息
     * @return 远端端口信息的解析结果
     */
    private List<Map<String, String>> parseRemInfo(List<Map<String, String>> remInfoList)
    {
        if (CollectionUtils.isEmpty(remInfoList))
        {
            return new ArrayList<>(0);
        }
        List<Map<String, String>> resultList = new ArrayList<>(remInfoList.size());
        for (Map<String, String> portMap : remInfoList)
        {
            // Same positional contract as parseLocInfo: a row whose size differs from remInfoOids
            // stops parsing, and earlier rows are kept.
            if (portMap.size() != remInfoOids.length)
            {
                LOGGER.error("The number of results different from the number of queries");
                break;
            }
            Map<String, String> remInfoMap = new HashMap<>();
            Iterator<Map.Entry<String, String>> iter = portMap.entrySet().iterator();
            // Only the chassis id is reformatted, into colon-separated lower case.
            remInfoMap.put(REM_CHASSIS_ID, transMacAddrFormat(iter.next().getValue()));
            remInfoMap.put(REM_PORT_ID, iter.next().getValue());
            remInfoMap.put(REM_SYS_NAME, iter.next().getValue());
            remInfoMap.put(REM_CHASSIS_ID_SUBTYPE, iter.next().getValue());
            remInfoMap.put(REM_PORT_ID_SUBTYPE, iter.next().getValue());
            String[] oidSplit = getOidsByResult(portMap)[0].split(LITERAL_DOT);
            // With offset -2 a key ending in ".0.7.1" gives "7"; with the V2 offset -3 a key
            // ending in ".0.7.3.1" also gives "7".
            remInfoMap.put(LOC_PORT_NUM, oidSplit[oidSplit.length + remPortOidIndex]);
            resultList.add(remInfoMap);
        }
        return resultList;
    }

    /**
     * 按本端端口号匹配本端与远端信息，生成 LLDP 链路信息
     * @param locInfoList 本端链路信息
     * @param remInfoList 远端链路信息
     * @return LLDP链路信息列表
     */
    private List<LldpLinkBean> pasreLinkBean(List<Map<String, String>> locInfoList,
        List<Map<String, String>> remInfoList)
    {
        // Either side empty yields an empty list while the error code stays 0.
        if (CollectionUtils.isEmpty(locInfoList) || CollectionUtils.isEmpty(remInfoList))
        {
            return new ArrayList<>(0);
        }
        // Capacity is the product of both sizes, the most links the nested loop can produce.
        List<LldpLinkBean> lldpLinkList = new ArrayList<>(locInfoList.size() * remInfoList.size());
        for (Map<String, String> remPortMap : remInfoList)
        {
            for (Map<String, String> locPortMap : locInfoList)
            {
                // Every local and remote pair with equal port numbers yields a bean, so two
                // neighbours on port 7 give two links sharing the same local port data.
                if (locPortMap.get(LOC_PORT_NUM).equals(remPortMap.get(LOC_PORT_NUM)))
                {
                    LldpLinkBean lldpLinkBean = new LldpLinkBean();
                    lldpLinkBean.setLocPortNum(remPortMap.get(LOC_PORT_NUM));
                    lldpLinkBean.setLocPortId(locPortMap.get(LOC_PORT_ID));
                    lldpLinkBean.setLocPortIdSubtype(locPortMap.get(LOC_PORT_ID_SUBTYPE));

                    lldpLinkBean.setRemChassisIdSubtype(remPortMap.get(REM_CHASSIS_ID_SUBTYPE));
                    lldpLinkBean.setRemMacAddress(remPortMap.get(REM_CHASSIS_ID));
                    lldpLinkBean.setRemPortIdSubtype(remPortMap.get(REM_PORT_ID_SUBTYPE));
                    lldpLinkBean.setRemPortId(remPortMap.get(REM_PORT_ID));
                    lldpLinkBean.setRemSysName(remPortMap.get(REM_SYS_NAME));

                    lldpLinkList.add(lldpLinkBean);
                }
            }
        }
        return lldpLinkList;
    }

    /**
     * 校验 LLDP 查询请求参数是否合法
     * @param lldpInfoReq LLDP 信息查询请求
     * @return 参数合法返回true，否则返回false
     */
    private boolean validateLldpInfoReq(LldpInfoReq lldpInfoReq)
    {
        // Only the request and its element id are checked; the local MAC address is copied through
        // as given.
        if (lldpInfoReq == null)
        {
            LOGGER.error("query fail, lldpInfoReq is null ");
            return false;
        }
        if (StringUtils.isBlank(lldpInfoReq.getMeId()))
        {
            LOGGER.error("query fail, meid is null");
            return false;
        }
        return true;
    }

    private void delay(long intervalTime)
    {
        // Zero or negative intervals skip sleeping entirely.
        if (intervalTime > 0)
        {
            try
            {
                TimeUnit.MILLISECONDS.sleep(intervalTime);
            }
            catch (InterruptedException e)
            {
                LOGGER.error("sleep error {}", e);
                // Restores the interrupt flag so callers can still see the interruption; the walk
                // itself carries on.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 获取查询结果中各列的OID
     */
    private static String[] getOidsByResult(Map<String, String> result)
    {
        // Key order follows the map's own iteration order, and callers depend on element 0 being
        // the first queried column.
        return result.keySet().toArray(new String[result.keySet().size()]);
    }

    private static String transMacAddrFormat(String macAddr)
    {
        // For example " 00.1A.2B.3C.4D.5E " becomes "00:1a:2b:3c:4d:5e"; a null value throws
        // NullPointerException.
        return macAddr.replaceAll(LITERAL_DOT, COLON).trim().toLowerCase(Locale.ENGLISH);
    }

    /**
     *  lldp 信息查询协议差异化配置类
     *
     */
    private static final class LldpConfigMgr
    {
        /**
         * Parsed JSON root, or null when the file is missing or unreadable; later initialisers
         * treat null as "use defaults".
         */
        private static Map<String, Object> lldpConfig;

        private static final Map<String, Long> collectInterval;

        private static final Set<String> v2Devices;

        private static final long DEFAULT_INTERVAL = 100;

        private static final String DEFAULT_KEY = "DEFAULT";

        private static final String DEFAULT_PRODUCT_PATTERN = "MA5(6|8)(\\d\\d)T";

        /**
         * initLldpConfig must run first because both other initialisers read lldpConfig.
         */
        static
        {
            initLldpConfig();
            collectInterval = initCollectInterval();
            v2Devices = initLldpV2Devices();
        }

        private static void initLldpConfig()
        {
            LOGGER.info("begin to initialize lldpConfig");
            // The config file is resolved relative to the application root, under
            // etc/lldp_config.json.
            String configPath = DefaultEnvUtil.getAppRoot() + File.separator + "etc" + File.separator + "lldp_config.json";
            File configFile = new File(configPath);
            ObjectMapper mapper = new ObjectMapper();
            if (configFile.isFile() && configFile.exists())
            {
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                try
                {
                    // Unknown properties are ignored; a read failure only logs and leaves
                    // lldpConfig null.
                    lldpConfig = mapper.readValue(configFile, Map.class);
                }
                catch (IOException e)
                {
                    LOGGER.error("Initialize lldpConfig failed: "
                        + "read action json from action config file error.");
                }
            }
            else
            {
                LOGGER.error("Initialize lldpConfig failed: no upload action configuration founded!");
            }
        }

        private static Map<String, Long> initCollectInterval()
        {
            Map<String, Long> intervals = null;
            // Without a collect_interval section a one-entry map is returned, which
            // getCollectInterval never matches, so the built-in default applies.
            if (lldpConfig == null || lldpConfig.get("collect_interval") == null)
            {
                intervals = new HashMap<>(1);
                intervals.put("default", DEFAULT_INTERVAL);
                return intervals;
            }
            try
            {
                // A wrongly typed section raises ClassCastException, leaving intervals null or
                // partly filled; getCollectInterval copes with both.
                Map<String, Integer> collectConfig = (Map)lldpConfig.get("collect_interval");
                intervals = new HashMap<>(collectConfig.size());
                for (Map.Entry<String, Integer> entry : collectConfig.entrySet())
                {
                    // Keys are upper-cased so lookups by product name are case-insensitive.
                    intervals.put(entry.getKey().toUpperCase(Locale.ENGLISH), entry.getValue().longValue());
                }
            }
            catch (ClassCastException e)
            {
                LOGGER.error("get collect interval failed", e);
            }
            return intervals;
        }

        private static Set<String> initLldpV2Devices()
        {
            // Without a v2_dev_list the set is empty, which makes isLldpV2Device fall back to the
            // model pattern.
            if (lldpConfig == null || lldpConfig.get("v2_dev_list") == null)
            {
                return new TreeSet<>();
            }
            Set<String> devices = new TreeSet<>();
            try
            {
                // If the list holds a non-string entry, the devices added before it are still
                // returned.
                List<String> v2DeviceList = (List<String>)lldpConfig.get("v2_dev_list");
                for (String device : v2DeviceList)
                {
                    devices.add(device.toUpperCase(Locale.ENGLISH));
                }
            }
            catch (ClassCastException e)
            {
                LOGGER.error("get lldp v2 devices failed", e);
            }
            return devices;
        }

        /**
         * 获取指定网元的采集间隔时间
         * @param productName 产品型号
         * @return 采集间隔时间
         */
        private static long getCollectInterval(String productName)
        {
            // A missing type or no interval table gives DEFAULT_INTERVAL, 100 ms.
            if (productName == null || collectInterval == null || collectInterval.isEmpty())
            {
                LOGGER.error("get collect inerval failed, use the default interval {}ms", DEFAULT_INTERVAL);
                return DEFAULT_INTERVAL;
            }
            // Lookup order is exact product name, then the DEFAULT key, then the built-in 100 ms.
            if (collectInterval.containsKey(productName.toUpperCase(Locale.ENGLISH)))
            {
                return collectInterval.get(productName.toUpperCase(Locale.ENGLISH)).longValue();
            }
            if (collectInterval.containsKey(DEFAULT_KEY))
            {
                return collectInterval.get(DEFAULT_KEY).longValue();
            }
            return DEFAULT_INTERVAL;
        }

        /**
         * 是否是 V2 的 LLDP 设备
         * @param productName 产品型号
         * @return 如果是 V2 的 LLDP 设备 返回TRUE
         */
        private static boolean isLldpV2Device(String productName)
        {
            if (productName == null)
            {
                return false;
            }
            // The pattern is used only when no V2 device list was configured; once a list exists,
            // only names in it count.
            if (v2Devices.isEmpty())
            {

                return productName.toUpperCase(Locale.ENGLISH).matches(DEFAULT_PRODUCT_PATTERN);
            }
            return v2Devices.contains(productName.toUpperCase(Locale.ENGLISH));
        }

    }
}

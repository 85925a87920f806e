/*
 * Looks up a device's VRRP details in two ways. queryVrrpIfIndexAndVrid sends a CLI command that
 * shows the access port's interface configuration and pulls a remote-backup-profile token out of
 * the normalized reply. It then sends a second CLI command built from that token and scrapes the
 * VRRP-ID and VRRP-Interface values from its output. queryVrrpOperTable instead sends two SNMP
 * requests through one message object, first for the operational state and then for the virtual
 * MAC address, both addressed by the suffix built from the interface index and VRID. At every step
 * a nonzero return from MsgSender.send becomes the error code and ends the query, and the
 * message's own error code is copied as the connect error code.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.VrrpResult;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.WlanResult;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @Description: VRRP信息查询类
* @ClassName: BrasVrrpQuerier
 */
public final class BrasVrrpQuerier
{
    /**
     * 日志打印接口.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(
            BrasVrrpQuerier.class);

    /**
     * 查询wlanId的命令.
     */
    private static final String DISPLAY_CONFIG_INTERFACE =
            "display current-configuration interface";

    /**
     * 匹配wlanId的正则表达式，设备传过来的结果.
     */
    private static final String REMOTE_REGEX =
            "remote-backup-profile \\w{1,6}-\\d{1,8}";

    /**
     * 通过wlanId查询VRRP信息的命令.
     */
    private static final String DISPLAY_STR = "display";

    /**
     * 匹配VrrpId的正则表达式，设备传过来的结果.
     */
    private static final String VRRP_ID_REGEX =
            "VRRP-ID\\s.*:\\s.*\\d{1,10}";

    /**
     * 匹配vrrpInterface的正则表达式，设备传过来的结果.
     */
    private static final String VRRP_INTERFACE_REGEX =
            "VRRP-Interface\\s.*:\\s.*\\d{1,10}";

    /**
     * SNMP identifier sent as the request for the operational state; queryVrrpOperTable also looks
     * up the reply under this same string as the map key.
     */
    private static final String VRRP_OPER_STATE = "1.3.6.1.2.1.68.1.3.1.3";
    /**
     * Identifier for the virtual MAC address, used the same way as VRRP_OPER_STATE in the second
     * SNMP request.
     */
    private static final String VRRP_OPER_VIRTUAL_MACADDR =
            "1.3.6.1.2.1.68.1.3.1.2";

    /**
     * 私有化构造函数.
     */
    private BrasVrrpQuerier()
    {

    }
    
    /**
     * @Description: 查wlan id，vrrp接口和VRID(同步接口)
     * @param       brasVrrpReq 请求信息
     * @return      返回查询的接口id、VrrpId和结果信息
     */
    public static BrasVrrpRsp queryVrrpIfIndexAndVrid(
            BrasVrrpReq brasVrrpReq)
    {
        // The response is created up front so every exit, including the invalid-input branch,
        // returns an object carrying an error code rather than null.
        BrasVrrpRsp brasVrrpRsp = new BrasVrrpRsp();
        // 查wlanId
        if (null != brasVrrpReq && null != brasVrrpReq.getMeID() && null != brasVrrpReq.getAccessPortName()
                && brasVrrpReq.getAccessPortName().chars().noneMatch(Character::isISOControl))
        {
            // Reached only when the request, its meID and its access port name are non-null and
            // the name has no ISO control characters such as CR or LF, since the name is appended
            // verbatim to the CLI command in queryWlanId.
            LOGGER.info(
                    "[PuerCollector QueryAdapter]( queryVrrpIfIndexAndVrid request) meID: {},"
                            + " AccessPortName: {}",
                            brasVrrpReq.getMeID(),
                            brasVrrpReq.getAccessPortName());
            // The connect error code from the first command is recorded now and is overwritten by
            // the second command's code if that command runs.
            WlanResult wlanResult = queryWlanId(brasVrrpReq);
            brasVrrpRsp.setConnectErrCode(wlanResult.getConnectErrCode());
            // 根据wlanId查询VRRP
            VrrpResult vrrpResult = new VrrpResult();
            // A failed first command ends the call with its error code, and the VRRP command is
            // never sent.
            if (0 != wlanResult.getErrCode())
            {
                brasVrrpRsp.setErrCode(wlanResult.getErrCode());
                return brasVrrpRsp;
            }
            else if (null != wlanResult.getWlanId())
            {
                // Only a found token triggers the second query; if wlanId is null with error code
                // 0, vrrpResult stays a fresh VrrpResult and its initial error code decides the
                // next branch.
                vrrpResult = queryVrrpIdAndInterface(brasVrrpReq.getMeID(),
                        wlanResult.getWlanId());
                brasVrrpRsp
                        .setConnectErrCode(vrrpResult.getConnectErrCode());
            }
            if (0 == vrrpResult.getErrCode())
            {
                Map<String, String> queryVrrpResult = vrrpResult.getVrrpMap();
                brasVrrpRsp.setMeId(brasVrrpReq.getMeID());
                brasVrrpRsp.setAccessPortName(brasVrrpReq.getAccessPortName());
                String vrrpInterface = null;
                String vrrpId = null;
                // Both keys must be present, and an empty-string value still counts as found;
                // queryVrrpIdAndInterface leaves the map unset when no VRRP-ID line matched, which
                // lands here as COLLECT_DATA_FAIL.
                if (null == queryVrrpResult
                        || null == queryVrrpResult.get("vrrpInterface")
                        || null == queryVrrpResult.get("vrrpId"))
                {

                    LOGGER.error("queryVrrpResult is null ");
                    brasVrrpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                    return brasVrrpRsp;
                }
                else
                {
                    vrrpInterface = queryVrrpResult.get("vrrpInterface");
                    vrrpId = queryVrrpResult.get("vrrpId");
                    brasVrrpRsp.setVrrpInterface(vrrpInterface);
                    brasVrrpRsp.setVrrpId(vrrpId);
                    brasVrrpRsp.setErrCode(0);
                    return brasVrrpRsp;
                }
            }
            else
            {
                brasVrrpRsp.setErrCode(vrrpResult.getErrCode());
                return brasVrrpRsp;
            }
        }
        else
        {
            // Covers every failed validation check, not only a null request, for example a port
            // name containing a control character.
            LOGGER.error("brasVrrpReq is null ");
            brasVrrpRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasVrrpRsp;
        }
    }
    
    /**
     * @Description: 同步的VRRP信息表
     * @param       vrrpOperReq 请求信息
     * @return      返回查询的接口信息
     */
    public static VrrpOperRsp queryVrrpOperTable(VrrpOperReq vrrpOperReq)
    {
        VrrpOperRsp vrrpOperRsp = new VrrpOperRsp();
        // Only the request itself is checked; a null meID or index still flows into the message
        // and into the suffix, where getQueryParam renders it as the text null.
        if (null == vrrpOperReq)
        {
            vrrpOperRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return vrrpOperRsp;
        }
        String meId = vrrpOperReq.getMeID();
        String vrrpIfIndex = vrrpOperReq.getVrrpIfIndex();
        // One SnmpMsg is reused for both requests, so meid and the suffix param stay set and only
        // the request identifier changes between sends.
        SendMsg sendMsg = new SnmpMsg();
        sendMsg.setMeid(meId);

        // 设置请求参数 vrrpIfIndex.vrId
        String queryParam = getQueryParam(vrrpIfIndex,
                vrrpOperReq.getVrrpOperVrId());
        sendMsg.setParam(queryParam);

        // Request identifiers are echoed into the response before any send, so they are present
        // even in error responses.
        vrrpOperRsp.setMeID(meId);
        vrrpOperRsp.setVrrpIfIndex(vrrpIfIndex);
        vrrpOperRsp.setVrrpOperVrId(vrrpOperReq.getVrrpOperVrId());
        
        // 查询VRRP虚拟路由器状态
        int errCode = 0;
        sendMsg.setRequest(VRRP_OPER_STATE);
        Map<String, String> stateRet = new HashMap<String, String>();
        errCode = MsgSender.send(sendMsg, stateRet);
        vrrpOperRsp.setConnectErrCode(sendMsg.getErrcode());
        if (0 != errCode)
        {
            vrrpOperRsp.setErrCode(errCode);
            return vrrpOperRsp;
        }
        else if (stateRet.containsKey(VRRP_OPER_STATE))
        {
            // The reply map is keyed by the requested identifier, so a missing key means the
            // expected object was not returned and is reported as COLLECT_DATA_FAIL.
            String vrrpOperState = stateRet.get(VRRP_OPER_STATE);
            
            // 查询vrrp虚拟路由器的虚拟MAC地址
            sendMsg.setRequest(VRRP_OPER_VIRTUAL_MACADDR);
            Map<String, String> macAddrRet = new HashMap<String, String>();
            errCode = MsgSender.send(sendMsg, macAddrRet);
            // Overwrites the connect error code left by the state request.
            vrrpOperRsp.setConnectErrCode(sendMsg.getErrcode());
            if (0 != errCode)
            {
                vrrpOperRsp.setErrCode(errCode);
                return vrrpOperRsp;
            }
            else if (macAddrRet.containsKey(VRRP_OPER_VIRTUAL_MACADDR))
            {
                String vrrpMacAddr = macAddrRet.get(VRRP_OPER_VIRTUAL_MACADDR);
                // State is stored only once both values are known, so a failed MAC request returns
                // without the state.
                vrrpOperRsp.setVrrpOperState(vrrpOperState);
                vrrpOperRsp.setVirtualMacAddr(vrrpMacAddr);
                vrrpOperRsp.setErrCode(0);
                return vrrpOperRsp;
            }
            else
            {
                vrrpOperRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return vrrpOperRsp;
            }
        }
        else
        {
            vrrpOperRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return vrrpOperRsp;
        }
    }
    
    /**
     * Description: 根据vrrp接口索引和vrid获取查询参数
     * @param       vrrpIfIndex vrrp接口索引
     * @param       vrId vrid
     * @return      查询参数
     */
    private static String getQueryParam(String vrrpIfIndex, String vrId)
    {
        // Builds the instance suffix as index, dot, VRID; for example index 6 and VRID 1 give 6.1,
        // and a null argument becomes the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(vrrpIfIndex).append(".").append(vrId);
        return sb.toString();
    }

    /**
    * @Description: 查wlanid方法
    * @param       brasVrrpReq 请求信息
    * @return      返回查询的结果
     */  
    private static WlanResult queryWlanId(BrasVrrpReq brasVrrpReq)
    {
        // 拼子命令
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(brasVrrpReq.getMeID());
        // The port name serves both as the message param and as part of the command text.
        cliMsg.setParam(brasVrrpReq.getAccessPortName());
        final StringBuffer queryCmd = new StringBuffer();
        // For port Eth0/1 the command is display current-configuration interface Eth0/1.
        queryCmd.append(DISPLAY_CONFIG_INTERFACE).append(' ')
                .append(brasVrrpReq.getAccessPortName());
        cliMsg.addCmd(queryCmd.toString());
        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);
        WlanResult wlanResult = new WlanResult();
        wlanResult.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode)
        {
            wlanResult.setErrCode(errCode);
            return wlanResult;
        }
        else if (ret.containsKey(queryCmd.toString()))
        {
            String rst = ret.get(queryCmd.toString());
            // NFKC folds compatibility characters such as full-width letters and digits into their
            // plain forms, so the ASCII \w and \d classes in REMOTE_REGEX can match them.
            rst = Normalizer.normalize(rst, Normalizer.Form.NFKC);
            Pattern pattern = Pattern.compile(REMOTE_REGEX);
            Matcher matcher = pattern.matcher(rst);
            // Only the first match is taken, and the whole matched text, keyword included, becomes
            // the wlanId; for example remote-backup-profile abc-12.
            if (matcher.find())
            {
                wlanResult.setErrCode(errCode);
                wlanResult.setWlanId(matcher.group());
                
                return wlanResult;
            }
        }
        // Reached both when the reply key is absent and when the pattern finds nothing, and both
        // cases report COLLECT_DATA_FAIL.
        LOGGER.info("queryWlanId is null");
        wlanResult.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return wlanResult;
    }

    /**
    * @Description: 查vrrp接口和vrid
    * @param       meId 请求信息
    * @param       wlanId  wlanid
    * @return      返回查询的结果
     */
    private static VrrpResult queryVrrpIdAndInterface(String meId, String wlanId)
    {
        // 通过wlan请求vrrp_id 和 vrrp_interface
        // 拼子命令
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(meId);
        cliMsg.setParam(wlanId);
        final StringBuffer queryCmd = new StringBuffer();
        // Because wlanId keeps the keyword, the command reads, for example, display
        // remote-backup-profile abc-12.
        queryCmd.append(DISPLAY_STR).append(' ').append(wlanId);
        cliMsg.addCmd(queryCmd.toString());
        VrrpResult vrrpResult = new VrrpResult();
        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);
        vrrpResult.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode)
        {
            vrrpResult.setErrCode(errCode);
            return vrrpResult;
        }
        else if (null == ret.get(queryCmd.toString()))
        {
            LOGGER.error("queryVrrpIdAndInterface result is null");
            vrrpResult.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return vrrpResult;
        }
        else
        {
            Map<String, String> vrrpMap = new HashMap<String, String>();
            String vrrpId = "";
            // A line such as VRRP-ID : 5 matches, and splitting on the colon then trimming the
            // second part yields 5; any text after a further colon is dropped.
            Pattern patternVrId = Pattern.compile(VRRP_ID_REGEX);
            Matcher matcherVrId = patternVrId
                    .matcher(ret.get(queryCmd.toString()));
            // Each VRRP-ID match overwrites vrrpId, so the last one wins; the interface scan is
            // rerun inside each iteration and also keeps its last match, so the stored pair is the
            // last ID with the last interface found.
            while (matcherVrId.find())
            {
                if (null != matcherVrId.group()
                        && matcherVrId.group().split(":").length > 1)
                {
                    vrrpId = matcherVrId.group().split(":")[1].trim();
                }
                // Stays empty when no VRRP-Interface line matches, and the caller accepts that
                // empty string as a value.
                String vrrpInterface = "";
                Pattern patternVrInf = Pattern.compile(VRRP_INTERFACE_REGEX);
                Matcher matcherVrInf = patternVrInf
                        .matcher(ret.get(queryCmd.toString()));
                while (matcherVrInf.find())
                {
                    if (null != matcherVrInf.group()
                            && matcherVrInf.group().split(":").length > 1)
                    {
                        vrrpInterface = matcherVrInf.group().split(":")[1]
                                .trim();
                    }
                }
                // The map is set only inside this loop, so with no VRRP-ID match it is never set
                // and the caller reports COLLECT_DATA_FAIL.
                vrrpMap.put("vrrpId", vrrpId);
                vrrpMap.put("vrrpInterface", vrrpInterface);
                vrrpResult.setVrrpMap(vrrpMap);
            }
            // Error code 0 is returned even when nothing matched, leaving the caller's key checks
            // to decide the outcome.
            vrrpResult.setErrCode(errCode);
            return vrrpResult;
        }
    }
}

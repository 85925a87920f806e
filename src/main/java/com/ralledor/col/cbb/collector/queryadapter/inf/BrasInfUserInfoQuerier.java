/*
 * Collects the access users on one BRAS interface by sending two CLI queries to the same device.
 * The "all" query returns two-line records with IP, MAC, interface, VLAN and access type. The
 * "brief" query is used only to recover user names. queryInfUserInfo validates the request, sends
 * the "all" command and stops on a send error or a missing reply, then sends "brief" and carries
 * on even if it fails. getUserMap turns the brief reply into a user-ID-to-name map, and
 * getBrasInfUserInfoBeans parses the normalised "all" reply, using the brief name wherever the
 * "all" name ends in "...".
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfUserInfoBean;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfUserInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasInfUserInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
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
 * 接口上的用户信息表
 * 
 */
public class BrasInfUserInfoQuerier {
    /**
     * Device type key passed to OltQueueMgr before the query is sent.
     */
    public static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";

    private static final Logger LOGGER = LoggerFactory.getLogger(BrasInfUserInfoQuerier.class);
    
    /**
     * Matches one user record that spans two lines: a line that starts with digits and ends with a
     * MAC-style token of three four-character groups joined by hyphens, then the CRLF, then the
     * whole following line, which supplies the fields after index 4.
     */
    private static final String INF_USER_INFO_REGEX = "\\d{1,}.*\\w{4}-\\w{4}-\\w{4}\\r\\n.*";
    
    private static final String INF_USER_QUERY_CMD = "display access-user interface";
    
    private static final String BLANK_SPACE = " ";
    
    private static final String END_CMD = "all";
    
    /**
     * Matches a whitespace character, a numeric user ID, spaces or tabs, and the rest of the line
     * up to a final whitespace character. Because the match starts with whitespace, splitting it
     * gives an empty first element, so the ID is at index 1 and the name at index 2.
     */
    private static final String INF_USER_INFO_BRIEF_REGEX = "\\s\\d+[ \\t]+.+\\s";
    
    private static final String END_BRIEF_CMD = "brief";
    
    private static final String THREE_DOTS_SUFFIX = "...";
    
    private static final int INDEX_OF_TWO = 2;
    
    private static final int INDEX_OF_THREE = 3;
    
    private static final int INDEX_OF_FOUR = 4;
    
    private static final int INDEX_OF_FIVE = 5;
    
    private static final int INDEX_OF_SEVEN = 7;
    
    private static final int INDEX_OF_EIGHT = 8;
    
    private static final int DEFAULT_SIZE = 10;

    /**
     * 查询接口上的用户信息表
     * 
     * @param req 查询对象（网元标识、接口名）
     * @return 信息表
     */
    public BrasInfUserInfoRsp queryInfUserInfo(BrasInfUserInfoReq req) {
        BrasInfUserInfoRsp brasInfUserInfoRsp = new BrasInfUserInfoRsp();
        // Rejects a null request, a blank meID, a null interface name, or an interface name with
        // ISO control characters, because the name is appended to both CLI commands; the response
        // then carries only INVALID_INPUT_PARAM.
        if (req == null || StringUtils.isBlank(req.getMeID()) || req.getInterfaceName() == null
            || containsControlChar(req.getInterfaceName())) {
            brasInfUserInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasInfUserInfoRsp;
        }

        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(req.getMeID());

        String interfaceName = req.getInterfaceName();
        StringBuilder queryCmd = new StringBuilder();
        // Example: interface "GE0/0/1" gives "display access-user interface GE0/0/1 all"; the same
        // string is later the key for the reply in ret.
        queryCmd.append(INF_USER_QUERY_CMD).append(BLANK_SPACE).append(interfaceName)
            .append(BLANK_SPACE).append(END_CMD);

        CliMsg cliMsg = new CliMsg();
        String meID = req.getMeID();
        cliMsg.setMeid(meID);
        cliMsg.addCmd(queryCmd.toString());
        Map<String, String> ret = new HashMap<String, String>();

        // response param
        brasInfUserInfoRsp.setMeID(meID);
        brasInfUserInfoRsp.setInterfaceName(interfaceName);

        int errorCode = MsgSender.send(cliMsg, ret);
        // The connection error code is copied from cliMsg whether or not the send succeeded.
        brasInfUserInfoRsp.setConnectErrCode(cliMsg.getErrcode());
        if (errorCode != 0) {
            brasInfUserInfoRsp.setErrCode(errorCode);
            return brasInfUserInfoRsp;
        }

        String rsp = ret.get(queryCmd.toString());
        // A send that succeeds but leaves no reply under the command key is reported as
        // COLLECT_DATA_FAIL.
        if (rsp == null) {
            brasInfUserInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return brasInfUserInfoRsp;
        }
        
        String queryCmdBrief = getQueryCmdBrief(interfaceName);
        CliMsg cliMsgBrief = new CliMsg();
        cliMsgBrief.setMeid(meID);
        cliMsgBrief.addCmd(queryCmdBrief);
        Map<String, String> retBrief = new HashMap<String, String>();
        int errCodeBrief = MsgSender.send(cliMsgBrief, retBrief);
        // A failed brief query is only logged; if no brief reply or rows come back, truncated
        // names stay as printed.
        if (0 != errCodeBrief) {
            LOGGER.warn("send 'brief' command for infUserInfo failed, the errCode: {}", errCodeBrief);
        }
        
        Map<String, String> userIdToUsername = getUserMap(queryCmdBrief, retBrief);
        // NFKC folds full-width characters to their half-width forms before the regex runs.
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        List<BrasInfUserInfoBean> brasInfUserInfo = getBrasInfUserInfoBeans(meID, rsp, userIdToUsername);

        // With no matched records the list is not set, but the call still reports success with
        // error code 0.
        if (!brasInfUserInfo.isEmpty()) {
            brasInfUserInfoRsp.setBrasInfUserInfo(brasInfUserInfo);
        }    
        
        brasInfUserInfoRsp.setErrCode(0);
        return brasInfUserInfoRsp;
    }
    
    
    /**
     * Returns true at the first character that Character.isISOControl accepts, such as CR or LF;
     * callers must pass a non-null value.
     */
    private static boolean containsControlChar(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isISOControl(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拼装brief查询命令
     */
    private String getQueryCmdBrief(String interfaceName) {
        StringBuilder brief = new StringBuilder();
        brief.append(INF_USER_QUERY_CMD).append(BLANK_SPACE).append(interfaceName)
            .append(BLANK_SPACE).append(END_BRIEF_CMD);
        return brief.toString();
    }

    
    /**
     * 解析brief回显，得到用户ID到用户名的映射
     */
    private Map<String, String> getUserMap(String queryCmdBrief, Map<String, String> retBrief) {
        Map<String, String> userIdToUsername = new HashMap<String, String>();
        
        String rspBrief = retBrief.get(queryCmdBrief);
        // A missing brief reply leaves the map empty instead of failing the query.
        if (rspBrief == null) {
            LOGGER.warn("rspBrief by 'brief' command for userId & username got NULL data");
        } else {
            rspBrief = Normalizer.normalize(rspBrief, Normalizer.Form.NFKC);
            Pattern infUserBriefPattern = Pattern.compile(INF_USER_INFO_BRIEF_REGEX);
            Matcher infUserBriefMatcher = infUserBriefPattern.matcher(rspBrief);
            while (infUserBriefMatcher.find()) {
                // Example: the row " 12  alice.smith  GE0/0/1" followed by CR splits into "",
                // "12", "alice.smith", "GE0/0/1", so "12" maps to "alice.smith"; a later row with
                // the same ID overwrites the earlier one.
                String[] infUserBriefInfo = infUserBriefMatcher.group().split("\\s+");
                userIdToUsername.put(infUserBriefInfo[1], 
                    infUserBriefInfo[INDEX_OF_TWO]);
            }
        }
        return userIdToUsername;
    }

    
    /**
     * 解析all回显中的用户信息，用户名被截断时用brief中的用户名替换
     */
    private List<BrasInfUserInfoBean> getBrasInfUserInfoBeans(String meID, String rsp, 
        Map<String, String> userIdToUsername) {
        Pattern infUserPattern = Pattern.compile(INF_USER_INFO_REGEX);
        Matcher infUserMatcher = infUserPattern.matcher(rsp);
        List<BrasInfUserInfoBean> brasInfUserInfo = new ArrayList<BrasInfUserInfoBean>(DEFAULT_SIZE);    

        while (infUserMatcher.find()) {
            String findInfUserInfo = infUserMatcher.group();
            // The fields split on whitespace as: index 0 user ID, 1 user name, 2 interface, 3 IP,
            // 4 MAC, and from index 5 the fields of the following line.
            String[] infUserInfo = findInfUserInfo.split("\\s{1,}");
            BrasInfUserInfoBean userInfoBean = new BrasInfUserInfoBean();
            userInfoBean.setMeID(meID);
            
            // The brief name replaces a name ending in "..." only when the same ID is in the brief
            // map; otherwise the truncated text is kept.
            if (infUserInfo[1].endsWith(THREE_DOTS_SUFFIX)
                && userIdToUsername.get(infUserInfo[0]) != null) {
                userInfoBean.setUserName(userIdToUsername.get(infUserInfo[0]));
            } else {
                userInfoBean.setUserName(infUserInfo[1]);
            }
            // GE -> GigabitEthernet
            userInfoBean.setInterfaceName(infUserInfo[INDEX_OF_TWO].replace("GE", "GigabitEthernet"));
            userInfoBean.setUserIP(infUserInfo[INDEX_OF_THREE]);
            String macAddress = ParseUtil.parseMac(infUserInfo[INDEX_OF_FOUR]);
            userInfoBean.setUserMac(macAddress);
            // VLAN and access type are read only when the record splits into exactly eight fields;
            // any other count leaves both unset.
            if (infUserInfo.length == INDEX_OF_EIGHT) {
                userInfoBean.setAccessType(infUserInfo[INDEX_OF_SEVEN]);
                userInfoBean.setVlan(ParseUtil.getVlanId(infUserInfo[INDEX_OF_FIVE].trim()));
            }
            
            brasInfUserInfo.add(userInfoBean);
        }
        return brasInfUserInfo;
    }

}

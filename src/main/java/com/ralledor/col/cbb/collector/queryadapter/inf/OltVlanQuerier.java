/*
 * Finds the multicast VLAN of a user flow by running a CLI query on an OLT.
 * queryOltVlanByUserFlowID checks the meid and user-flow id and builds the display command with
 * the id appended. It sends the command through MsgSender after "enable" and reads the output
 * stored under the command text. The VLAN is parsed from the normalized output, and each failure
 * is reported as an error code on the returned response.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Olt run commands querier
 */
public final class OltVlanQuerier {

    public static final String ENABLE = "enable";
    private static final Logger LOGGER = LoggerFactory.getLogger(OltVlanQuerier.class);
    private static final String OLT_QUERY_GROUP_VLAN_CMD = "display igmp multicast-vlan member service-port";
    private static final String OLT_QUERY_BLANK_SPACE = " ";
    /**
     * Digits just before optional spaces and CRLF; \d* may match nothing, so the group can be
     * empty.
     */
    private static final String MATCH_OLT_RULE = "\\b(\\d*)\\s*\r\n";


    private OltVlanQuerier() {
        //do nothing
    }

    /**
     * Returns false if any character is whitespace or an ISO control character, so the user-flow
     * id stays one argument on one command line.
     */
    private static boolean isSingleCliToken(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }


    public static OltVlanRsp queryOltVlanByUserFlowID(OltVlanReq oltVlanReq) {
        OltVlanRsp oltVlanRsp = new OltVlanRsp();
        if ((null == oltVlanReq.getMeID() || "".equals(oltVlanReq.getMeID()))) {
            oltVlanRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltVlanRsp;
        }

        if (null == oltVlanReq.getUserFlowID() || "".equals(oltVlanReq.getUserFlowID())) {
            oltVlanRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltVlanRsp;
        }

        if (!isSingleCliToken(oltVlanReq.getUserFlowID())) {
            LOGGER.error("OLT_QUERY_GROUP_VLAN_CMD userFlowID is not a single command argument");
            oltVlanRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return oltVlanRsp;
        }

        StringBuffer cmd = new StringBuffer();
        // The full command string is also the key under which MsgSender stores its output.
        cmd.append(OLT_QUERY_GROUP_VLAN_CMD).append(OLT_QUERY_BLANK_SPACE).append(oltVlanReq.getUserFlowID());
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(oltVlanReq.getMeID());
        cliMsg.setParam(oltVlanReq.getUserFlowID());
        cliMsg.addCmd(ENABLE);
        cliMsg.addCmd(cmd.toString());
        Map<String, String> ret = new HashMap<>();
        int errCode = MsgSender.send(cliMsg, ret);

        // The connection error code is copied whatever send returns.
        oltVlanRsp.setConnectErrCode(cliMsg.getErrcode());
        // A non-zero code from MsgSender is returned unchanged, and meid and user-flow id are left
        // unset.
        if (0 != errCode) {
            oltVlanRsp.setErrCode(errCode);
            return oltVlanRsp;
        }

        oltVlanRsp.setMeID(oltVlanReq.getMeID());
        oltVlanRsp.setUserFlowID(oltVlanReq.getUserFlowID());

        // A missing or null output for the command is reported as COLLECT_DATA_FAIL.
        if (!ret.containsKey(cmd.toString()) || null == ret.get(cmd.toString())) {
            oltVlanRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return oltVlanRsp;
        }

        String rsp = ret.get(cmd.toString());

        // NFKC turns compatibility forms such as full-width digits into ASCII, which plain \d
        // matches.
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        Pattern pattern = Pattern.compile(MATCH_OLT_RULE);
        Matcher matcher = pattern.matcher(rsp);
        // The earliest match wins. For "abc 100\r\n" the group is "100". A line ending in a
        // non-digit word character, such as "abc\r\n", matches first with an empty group and leads
        // to COLLECT_DATA_FAIL.
        if (matcher.find()) {
            if (StringUtils.isNotBlank(matcher.group(1))) {
                oltVlanRsp.setVlan(matcher.group(1).trim());
                oltVlanRsp.setErrCode(0);
                return oltVlanRsp;
            } else {
                LOGGER.error("OLT_QUERY_GROUP_VLAN_CMD query result : the Vlan is NULL");
                oltVlanRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return oltVlanRsp;
            }
        } else {
            oltVlanRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return oltVlanRsp;
        }
    }
}

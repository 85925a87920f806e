/*
 * Reads the PIM routing table of one device for a given hop address and turns each entry into an
 * upstream interface, an upstream neighbour and a list of downstream interfaces.
 * queryNeighborStreamInfo validates the request, chooses the plain or VPN-instance form of the
 * command, sends it through MsgSender and hands the reply text to parseNeighborStreamInfo. The
 * parser matches each entry with NEIGHBOR_STREAM_REGEX, then runs DOWN_STREAM_REGX over the
 * captured downstream block. All members are static and the constructor is private.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.NeighborStreamBean;
import com.ralledor.col.cbb.collector.queryadapter.routequery.util.IPAddress;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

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
 * static query for neighbor line stream information
 * 
 */
public final class BrasNeighborQuerier {

    private static final Logger LOGGER = LoggerFactory.getLogger(BrasNeighborQuerier.class);

    /**
     * In NEIGHBOR_STREAM_REGEX, group 5 is the upstream interface, group 7 the upstream neighbour
     * and group 10 the whole downstream block; in DOWN_STREAM_REGX, group 2 is one downstream
     * interface name.
     */
    private static final int GROUP_OF_TWO = 2;

    private static final int GROUP_OF_FIVE = 5;

    private static final int GROUP_OF_SEVEN = 7;
    
    private static final int GROUP_OF_TEN = 10;

    /**
     * regular expression of neighbor stream
     */
    private static final String NEIGHBOR_STREAM_REGEX =
        "(\\(\\d{1,3}.\\d{1,3}.\\d{1,3}.\\d{1,3},\\s*\\d{1,3}.\\d{1,3}.\\d{1,3}.\\d{1,3}\\))"
            + "((.*\r\n){4})(\\s.*Upstream interface: )(\\S+)\\s*\r\n(\\s*Upstream neighbor: )(\\S+)\\s*\r\n"
            + "((.*\r\n){3})(((\\s*\\d+: )(\\S+)\\s*\r\n(\\s*Protocol: .*\r\n)?)*)";

    /**
     * regular expression of down stream
     */
    private static final String DOWN_STREAM_REGX = "(\\s*\\d+: )(\\S+)\\s*\r\n";

    /**
     * command - display pim routing table
     */
    private static final String NEIGHBOR_STREAM_QUERY_CMD = "dis pim routing-table ";

    /**
     * query neighbor stream information with vpn instance
     */
    private static final String[] NEIGHBOR_STREAM_WITH_VPN_CMD = {
        "dis pim vpn-instance ", " routing-table "
    };

    private BrasNeighborQuerier() {

    }

    /**
     * query neighbor stream information
     * 
     * @param brasNeighborReq request with meId, hopIp and optional vpnName
     * @return neighbor stream response
     */
    public static BrasNeighborRsp queryNeighborStreamInfo(BrasNeighborReq brasNeighborReq) {
        BrasNeighborRsp brasNeighborRsp = new BrasNeighborRsp();
        if (brasNeighborReq == null || brasNeighborReq.getMeId() == null
            || brasNeighborReq.getHopIp() == null) {
            LOGGER.error("Invalid request params {}", brasNeighborReq);
            brasNeighborRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasNeighborRsp;
        }

        String hopIp = brasNeighborReq.getHopIp();
        // The hop IP must pass IPv4 validation because it is appended to the command.
        if (!IPAddress.isIPv4Address(hopIp)) {
            LOGGER.error("Invalid request params {}", brasNeighborReq);
            brasNeighborRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasNeighborRsp;
        }

        String meId = brasNeighborReq.getMeId();
        brasNeighborRsp.setMeId(meId);
        brasNeighborRsp.setHopIp(hopIp);

        // 1. compose query cmd, send cli msg, generate response
        // 2. parse out neighbor stream information
        String queryCmd = null;
        String vpnName = brasNeighborReq.getVpnName();
        // A non-empty VPN name with ISO control characters is rejected; a null or empty name
        // selects the command without a VPN instance.
        if (!StringUtils.isEmpty(vpnName) && containsControlChar(vpnName)) {
            LOGGER.error("Invalid request params {}", brasNeighborReq);
            brasNeighborRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasNeighborRsp;
        }
        if (!StringUtils.isEmpty(vpnName)) {
            queryCmd =
                NEIGHBOR_STREAM_WITH_VPN_CMD[0] + vpnName + NEIGHBOR_STREAM_WITH_VPN_CMD[1] + hopIp;
        } else {
            queryCmd = NEIGHBOR_STREAM_QUERY_CMD + hopIp;
        }

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(meId);
        cliMsg.addCmd(queryCmd);
        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);

        // The connection error code is copied whether or not the send succeeded.
        brasNeighborRsp.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode) {
            LOGGER.error("query cmd send failed,meId is {}", meId);
            brasNeighborRsp.setErrCode(errCode);
            return brasNeighborRsp;
        }

        // The reply is looked up by the exact command text that was sent.
        String rsp = ret.get(queryCmd);
        parseNeighborStreamInfo(rsp, brasNeighborRsp);
        if (brasNeighborRsp.getNeighborStreamInfo() != null) {
            LOGGER
                .info(
                    "queryNeighborStreamInfo response: meID:{}, VpnName:{}, HopIp:{}, NeighborStreamInfo:{}",
                    brasNeighborRsp.getMeId(), brasNeighborRsp.getVpnName(),
                    brasNeighborRsp.getHopIp(),
                    brasNeighborRsp.getNeighborStreamInfo().toString());
        }

        return brasNeighborRsp;
    }

    private static boolean containsControlChar(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isISOControl(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * parse out neighbor stream information
     * 
     * @param rsp command output
     * @param brasNeighborRsp response to fill
     */
    private static void parseNeighborStreamInfo(String rsp, BrasNeighborRsp brasNeighborRsp) {
        // compatible convert full-width characters to half-width characters
        String normalizeRsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        Pattern neighbhorPattern = Pattern.compile(NEIGHBOR_STREAM_REGEX);
        Pattern downStreamPattern = Pattern.compile(DOWN_STREAM_REGX);
        Matcher neighbhorMatcher = neighbhorPattern.matcher(normalizeRsp);

        List<NeighborStreamBean> neighborStreamInfo =
            new ArrayList<NeighborStreamBean>(10);
        // Each matched entry gives one bean; with no matches the response still gets an empty list
        // and error code 0.
        while (neighbhorMatcher.find()) {
            NeighborStreamBean neighborStreamBean = new NeighborStreamBean();
            neighborStreamBean.setUpStreamInterface(neighbhorMatcher.group(GROUP_OF_FIVE));
            neighborStreamBean.setUpStreamNeighbor(neighbhorMatcher.group(GROUP_OF_SEVEN));
            String downStreamsRsp = neighbhorMatcher.group(GROUP_OF_TEN);
            List<String> downStreamInfs = new ArrayList<String>(10);
            // A blank downstream block gives an empty downstream list, not null.
            if (StringUtils.isNotBlank(downStreamsRsp)) {
                downStreamsRsp = Normalizer.normalize(downStreamsRsp, Normalizer.Form.NFKC);
                Matcher downMatcher = downStreamPattern.matcher(downStreamsRsp);

                while (downMatcher.find()) {
                    downStreamInfs.add(downMatcher.group(GROUP_OF_TWO));
                }
            }
            neighborStreamBean.setDownStreamInterfaces(downStreamInfs);
            neighborStreamInfo.add(neighborStreamBean);
        }
        brasNeighborRsp.setNeighborStreamInfo(neighborStreamInfo);
        brasNeighborRsp.setErrCode(0);
    }

}

/*
 * Finds the private IP and port behind a NAT mapping. queryPrivateIpByNat checks the request and
 * sends one session-table CLI command for the public address and port through MsgSender. It then
 * searches the NFKC-normalized output for a session line that also names the requested
 * destination. Every outcome, bad input included, comes back as an error code in the returned
 * NatIpRsp; nothing is thrown.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据NAT后的公网IP/端口与目的IP/端口反查私网IP/端口
 * 
 */
public final class NatIpSvc {

    private static final Logger LOGGER = LoggerFactory.getLogger(NatIpSvc.class);

    private static final String QUERY_NAT_SESSION_CMD = "display nat session table global-address %s global-port %s";

    // 会话行格式：tcp: 私网IP:端口[公网IP:端口]--> 目的IP:目的端口
    private static final String SESSION_REGEX = "(\\d{1,3}(?:\\.\\d{1,3}){3}):(\\d+)\\[%s:%s\\]\\s*-->\\s*%s:%s\\b";

    private NatIpSvc() {

    }

    /**
     * True when any character is an ISO control character, such as a line break or tab, so such
     * input can be refused before it is written into a command.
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
     * 查询NAT会话中的私网IP和端口
     * 
     * @param natIpReq
     *            natIpReq
     * @return natIpRsp
     */
    public static NatIpRsp queryPrivateIpByNat(NatIpReq natIpReq) {
        NatIpRsp natIpRsp = new NatIpRsp();
        // Every field is required. Only the global IP and port are checked for control characters,
        // because only they are formatted into the CLI command; the destination values reach just
        // the regex, quoted.
        if (null == natIpReq || null == natIpReq.getMeID() || null == natIpReq.getGlobalIp()
            || null == natIpReq.getGlobalPort() || null == natIpReq.getDestIp() || null == natIpReq.getDestPort()
            || containsControlChar(natIpReq.getGlobalIp() + natIpReq.getGlobalPort())) {
            LOGGER.error("Invalid params:queryPrivateIpByNat");
            natIpRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return natIpRsp;
        }

        String cmd = String.format(QUERY_NAT_SESSION_CMD, natIpReq.getGlobalIp(), natIpReq.getGlobalPort());
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(natIpReq.getMeID());
        cliMsg.addCmd(cmd);

        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);
        // The channel error is copied from the CliMsg before the send result is checked, so it is
        // reported even when sending failed.
        natIpRsp.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode) {
            natIpRsp.setErrCode(errCode);
            return natIpRsp;
        }

        natIpRsp.setMeID(natIpReq.getMeID());
        natIpRsp.setGlobalIp(natIpReq.getGlobalIp());
        natIpRsp.setGlobalPort(natIpReq.getGlobalPort());
        natIpRsp.setDestIp(natIpReq.getDestIp());
        natIpRsp.setDestPort(natIpReq.getDestPort());

        // A missing reply is searched as empty text and so ends in the no-match error. NFKC folds
        // forms such as full-width digits and colons to ASCII so the pattern can match them.
        String rsp = null == ret.get(cmd) ? "" : Normalizer.normalize(ret.get(cmd), Normalizer.Form.NFKC);
        Matcher matcher = Pattern.compile(String.format(SESSION_REGEX, Pattern.quote(natIpReq.getGlobalIp()),
            Pattern.quote(natIpReq.getGlobalPort()), Pattern.quote(natIpReq.getDestIp()),
            Pattern.quote(natIpReq.getDestPort()))).matcher(rsp);
        if (!matcher.find()) {
            LOGGER.error("no nat session matches {}", natIpReq);
            natIpRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return natIpRsp;
        }
        natIpRsp.setInsideIp(matcher.group(1));
        natIpRsp.setInsidePort(matcher.group(2));
        natIpRsp.setErrCode(0);
        return natIpRsp;
    }
}

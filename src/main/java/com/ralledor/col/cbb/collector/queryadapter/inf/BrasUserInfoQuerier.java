/*
 * Looks up the first IPv4-style address printed for one access user on a device. It sends "display
 * access-user username" with the user name and scans the NFKC-normalised reply. queryUserNatInfo
 * validates the request, sends the command through MsgSender, maps a send error or a missing reply
 * to error codes, and stores the address as the CPE IP.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoRsp;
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
 * BrasUserInfor static query
 * 
 */
public final class BrasUserInfoQuerier {

    private static final Logger LOGGER = LoggerFactory.getLogger(BrasUserInfoQuerier.class);

    private static final String QUERY_BRAS_GEPPUB_IP_CMD = "display access-user username";

    private static final String BLANK_SPACE = " ";

    /**
     * Four groups of one to three digits separated by literal dots; the value of each group is not
     * range-checked.
     */
    private static final String MATCH_IP = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

    private BrasUserInfoQuerier() {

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
     * 查询用户在bras设备上的CPE IP
     * 
     * @param userNatInfoReq
     *            userNatInfoReq
     * @return userNatInfoRsp
     */
    public static UserNatInfoRsp queryUserNatInfo(UserNatInfoReq userNatInfoReq) {

        UserNatInfoRsp brasCpeAndPubRsp = new UserNatInfoRsp();

        // The user name is also rejected if it contains ISO control characters, because it is
        // appended to the command line.
        if (null == userNatInfoReq || null == userNatInfoReq.getMeID()
            || null == userNatInfoReq.getUserName()
            || containsControlChar(userNatInfoReq.getUserName())) {
            LOGGER.error("brasCpeAndPubReq is null");
            brasCpeAndPubRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return brasCpeAndPubRsp;
        }

        StringBuffer cmdSb = new StringBuffer();
        cmdSb.append(QUERY_BRAS_GEPPUB_IP_CMD).append(BLANK_SPACE)
            .append(userNatInfoReq.getUserName());

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(userNatInfoReq.getMeID());
        cliMsg.setParam(userNatInfoReq.getUserName());
        cliMsg.addCmd(cmdSb.toString());

        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);

        // The connection error code is copied before the send result is checked.
        brasCpeAndPubRsp.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode) {
            brasCpeAndPubRsp.setErrCode(errCode);
            return brasCpeAndPubRsp;
        }

        // The device ID and user name are echoed into the response only after a successful send.
        brasCpeAndPubRsp.setMeID(userNatInfoReq.getMeID());
        brasCpeAndPubRsp.setUserName(userNatInfoReq.getUserName());

        if (!ret.containsKey(cmdSb.toString()) || null == ret.get(cmdSb.toString())) {
            brasCpeAndPubRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return brasCpeAndPubRsp;
        }
        String rsp = ret.get(cmdSb.toString());
        // compatible convert full-width characters to half-width characters
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);

        // 提取CPE的匹配ip
        Pattern patternCpe = Pattern.compile(MATCH_IP);
        Matcher matcherCpe = patternCpe.matcher(rsp);
        // Only the first match is used; a reply with no address still succeeds, with an empty CPE
        // IP.
        String matchCpe = "";
        if (matcherCpe.find()) {
            matchCpe = matcherCpe.group();
        }

        brasCpeAndPubRsp.setCpeIp(matchCpe);
        brasCpeAndPubRsp.setErrCode(0);

        return brasCpeAndPubRsp;
    }

}

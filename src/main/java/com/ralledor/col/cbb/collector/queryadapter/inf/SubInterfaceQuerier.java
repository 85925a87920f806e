/*
 * Builds a "display interface <port> vlan <vlanID>" CLI command, sends it through MsgSender to the
 * device named by meID, and reads the sub-interface name out of the text output with REGEX.
 * Missing parameters give INVALID_INPUT_PARAM. A send failure passes the sender's own code
 * through, and missing output gives COLLECT_DATA_FAIL.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceRsp;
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
 * 子接口查询实现类
 * 
 *
 */
public final class SubInterfaceQuerier {

    private static final Logger LOGGER = LoggerFactory.getLogger(SubInterfaceQuerier.class);

    public static final String BLANK_SPACE = " ";

    // 取查询结果第三行作为子接口名
    public static final String REGEX = ".*\r\n.*\\S*\r\n(.*)\r\n\\S*.*\r\n";

    private static final String[] QUERY_SUBINTERFACE_CMD = {"display interface","vlan"};

    private SubInterfaceQuerier() {

    }

    /**
     * querySubInterface
     * 接口查询子方法
     * @param subInterfaceReq 输入流
     * @return 输出流
     */
    public static SubInterfaceRsp querySubInterface(SubInterfaceReq subInterfaceReq) {

        SubInterfaceRsp subInterfaceRsp = new SubInterfaceRsp();

        // Only null is checked here, so empty strings pass and go into the command as they are.
        if (null == subInterfaceReq.getMeID() || null == subInterfaceReq.getPortName()
                || null == subInterfaceReq.getVlanID()) {
            LOGGER.error("Invalid request params : querySubInterface");
            subInterfaceRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return subInterfaceRsp;
        }
        subInterfaceRsp.setMeID(subInterfaceReq.getMeID());
        /* cli命令格式为:display interface GigabitEthernet2 vlan 3 */
        StringBuffer queryCmd = new StringBuffer();
        queryCmd.append(QUERY_SUBINTERFACE_CMD[0]).append(BLANK_SPACE)
                .append(subInterfaceReq.getPortName()).append(BLANK_SPACE)
                .append(QUERY_SUBINTERFACE_CMD[1]).append(BLANK_SPACE)
                .append(subInterfaceReq.getVlanID());

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(subInterfaceReq.getMeID());
        cliMsg.addCmd(queryCmd.toString());
        Map<String, String> ret = new HashMap<>();
        int errCode = MsgSender.send(cliMsg, ret);
        // The connection error code is set before errCode is checked, so it is also reported when
        // sending fails.
        subInterfaceRsp.setConnectErrCode(cliMsg.getErrcode());

        if (0 != errCode) {
            subInterfaceRsp.setErrCode(errCode);
            return subInterfaceRsp;
        }

        String rsp = ret.get(queryCmd.toString());
        if (null != rsp && ret.containsKey(queryCmd.toString())) {
            rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
            Pattern pattern = Pattern.compile(REGEX);
            Matcher matcher = pattern.matcher(rsp);
            // Every match overwrites the sub-port name, so the last window in the output wins.
            // With no match the name is never set, yet the error code is still 0.
            while (matcher.find()) {
                String portName = matcher.group(1).trim();
                // Every occurrence of "GE" is expanded, so "GE0/1/0.3" becomes
                // "GigabitEthernet0/1/0.3".
                portName = portName.replace("GE", "GigabitEthernet");
                subInterfaceRsp.setSubPortName(portName);
            }
            subInterfaceRsp.setErrCode(0);
        } else {
            LOGGER.error("query subInterface failed and rsp is null");
            subInterfaceRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        }

        return subInterfaceRsp;
    }
}

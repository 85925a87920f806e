/*
 * Lists the BAS interfaces of one device that have a non-zero access count, by sending the single
 * "display bas-interface" CLI command and parsing its reply. queryBrasInterfaceTable validates the
 * device ID, sends the command, and maps a send error, a missing reply or a parse failure to error
 * codes. pharseBrasInterfaceNameTable scans the NFKC-normalised reply line by line and stores the
 * kept names in the response.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.model.BrasInterfaceTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bas接口表查询类
 *  
 */
public class BrasInterfaceTableQuerier {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(BrasInterfaceTableQuerier.class);
    
    private static final String BRAS_QUERY_INTERFACE_CMD = "display bas-interface";

    /**
     * Matches text up to a digit that comes just before CRLF, so only lines ending in a digit are
     * examined.
     */
    private static final String MATCH_RULE = ".*[0-9]\r\n";

    private static final String SPLIT_RULE = "\\s+";
    
    /**
     * A line is kept only when its last field is above this count.
     */
    private static final int BASE_ACCESS_NUMBER = 0;
    
    private static final int DEFAULT_SIZE = 10;

    private static final String DEVICE_TYPE_BRAS_TELNET = "BRAS_TELNET";


    /**
     * 查询bas接口信息
     * 1.获取下发cmd并放入CliMsg，并发送
     * 2.获取接口信息表
     *   a.获取“display bas-interface”中接口名
     *   b.获取接口名：“display bas-interface” . Time中的字段access
     * 3.获取结果集，并设置errCode
     * @param meid 网元ID
     * @return 结果集（errCode + 结果String）
     */
    public BrasInterfaceTableRsp queryBrasInterfaceTable(String meid) {
        LOGGER.info("[PuerCollector QueryAdapter]:meid is {}", meid);
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_TELNET).passThroughQueue(meid);

        BrasInterfaceTableRsp rsp = new BrasInterfaceTableRsp();
        if (null == meid || meid.isEmpty()) {
            LOGGER.error("BRAS_QUERY_INTERFACE_CMD query result fail,param meID is null or empty!");
            rsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return rsp;
        }

        StringBuffer telnetCmd = new StringBuffer();
        telnetCmd.append(BRAS_QUERY_INTERFACE_CMD);

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(meid);
        cliMsg.addCmd(telnetCmd.toString());

        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(cliMsg, ret);

        // Here the connection error code is copied only when the send fails.
        if (errCode != 0) {
            rsp.setConnectErrCode(cliMsg.getErrcode());
            rsp.setErrCode(errCode);
            return rsp;
        }

        // A missing key and a null value under the command text both count as COLLECT_DATA_FAIL.
        if (ret.containsKey(telnetCmd.toString()) && (null != ret.get(telnetCmd.toString()))) {
            try {
                pharseBrasInterfaceNameTable(ret, rsp, telnetCmd.toString());
            } catch (NumberFormatException e) {
                LOGGER.error(
                        "BRAS_QUERY_INTERFACE_CMD query result fail, the data format is not expected!");
                rsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
                return rsp;
            }
            rsp.setErrCode(0);
            LOGGER.info("[PuerNE QueryAdapter] MeID: {}, interfacename {}", meid,
                    rsp.getInterfaceNameTable().toString());
        } else {
            LOGGER.error("BRAS_QUERY_INTERFACE_CMD query result fail");
            rsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return rsp;
        }

        return rsp;
    }

    /**
     * Builds the interface name list in reply order and sets it even when empty, so the success
     * log in the caller can read it.
     */
    private void pharseBrasInterfaceNameTable(Map<String, String> ret, BrasInterfaceTableRsp rsp, String cmd)
            throws NumberFormatException {
        String response = ret.get(cmd);
        response = Normalizer.normalize(response, Normalizer.Form.NFKC);        
        Pattern pattern = Pattern.compile(MATCH_RULE);
        Matcher matcher = pattern.matcher(response);
        List<String> interfaceName = new ArrayList<String>(DEFAULT_SIZE);
        while (matcher.find()) {
            String line = matcher.group(0).trim();
            // The line is split on whitespace after trimming, so index 0 is the interface name and
            // the last element is the access count.
            String[] members = line.split(SPLIT_RULE);
            int num = BASE_ACCESS_NUMBER;
            try {
                // Example: a line ending in "3" adds its first field, a line ending in "0" is
                // dropped, and a line whose last field is not an integer is logged and skipped.
                num = Integer.parseInt(members[members.length - 1]);
            } catch (NumberFormatException e) {
                LOGGER.warn("line={}, this is Time msg, not need to parse.", line);
                continue;
            }
            if (num > BASE_ACCESS_NUMBER) {
                interfaceName.add(members[0]);
            }
        }
        rsp.setInterfaceNameTable(interfaceName);
    }
}

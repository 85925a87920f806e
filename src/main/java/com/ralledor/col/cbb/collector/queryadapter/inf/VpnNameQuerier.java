/*
 * Finds the VPN instance bound to one interface of a network element by sending a single CLI
 * command that displays that interface's configuration, then reading the name that follows
 * "vpn-instance" in the reply. The request is checked first, the command is then sent through
 * MsgSender, and the reply is finally parsed. Each failure returns early with its own error code
 * in the response.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoRsp;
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
 * 本类的功能是获取端口对应的VPN名称
 * 
 */
public final class VpnNameQuerier
{
    /**
     * VPN名称匹配的正则表达式
     */
    public static final String VPN_INFO_REGEX = "vpn-instance\\s{1,4}\\S+";

    /**
     * 查询VPN名称的命令(组合格式：接口名称)
     */
    public static final String VPN_QUERY_CMD = "disp current-configuration interface ";

    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(VpnNameQuerier.class);

    /**
     * 空参数构造方法
     */
    private VpnNameQuerier()
    {
        
    }

    /**
     * 检查请求参数，参数非法时返回true
     */
    private static boolean isReqIllegal(IfBindVpnInfoReq req)
    {
        // The interface name is appended to the CLI command, so a name with line-breaking
        // characters is rejected rather than letting it end the command line and start another.
        return null == req || null == req.getMeId() || null == req.getIfName()
                || hasControlChar(req.getIfName());
    }

    /**
     * 判断字符串中是否含有控制字符或换行类字符
     */
    private static boolean hasControlChar(String value)
    {
        // ISO control covers characters such as \n, \r and \t, and the type checks add U+2028 and
        // U+2029; an empty string passes.
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            int type = Character.getType(ch);
            if (Character.isISOControl(ch)
                    || type == Character.LINE_SEPARATOR
                    || type == Character.PARAGRAPH_SEPARATOR)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询VPN名称
     */
    public static IfBindVpnInfoRsp queryVpnNameInfo(IfBindVpnInfoReq req)
    {
        IfBindVpnInfoRsp ifBindVpnInfoRsp = new IfBindVpnInfoRsp();
        if (isReqIllegal(req))
        {
            LOGGER.error("Invalid request params : queryVpnNameInfo");
            ifBindVpnInfoRsp
                    .setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return ifBindVpnInfoRsp;
        }

        String meId = req.getMeId();
        String ifName = req.getIfName();

        ifBindVpnInfoRsp.setMeId(meId);
        ifBindVpnInfoRsp.setIfName(ifName);
        // For example, "GigabitEthernet0/0/1" gives "disp current-configuration interface
        // GigabitEthernet0/0/1", and this exact string is also the key for the reply.
        String queryCmd = VPN_QUERY_CMD + ifName;
        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(meId);
        cliMsg.addCmd(queryCmd);
        // 存放命令响应信息,数据格式为KEY:命令; VALUE:命令响应信息
        Map<String, String> ret = new HashMap<String, String>();

        int errCode = MsgSender.send(cliMsg, ret);
        // The connection error code is copied before the send result is checked, so failed
        // responses carry it too.
        ifBindVpnInfoRsp.setConnectErrCode(cliMsg.getErrcode());
        if (0 != errCode)
        {
            LOGGER.error("send cmd to query vpnNameInfo fail,the errCode is {}",
                    errCode);
            ifBindVpnInfoRsp.setErrCode(errCode);
            return ifBindVpnInfoRsp;
        }

        String rsp = ret.get(queryCmd);
        if (null == rsp || !ret.containsKey(queryCmd))
        {
            LOGGER.error("query vpn instance failed");
            ifBindVpnInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return ifBindVpnInfoRsp;
        }

        // NFKC folds compatibility forms, such as full-width letters and spaces, into ASCII so the
        // pattern can match them.
        rsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);

        // 筛选VPN名称信息
        Pattern vpnPattern = Pattern.compile(VPN_INFO_REGEX);
        Matcher vpnMatcher = vpnPattern.matcher(rsp);
        // Each match overwrites the name, so the last one wins; "ip binding vpn-instance VPN_A"
        // splits into ["vpn-instance", "VPN_A"].
        while (vpnMatcher.find())
        {
            String findedVpnInfo = vpnMatcher.group();
            String[] vpnInfo = findedVpnInfo.split("\\s{1,4}");
            ifBindVpnInfoRsp.setVpnName(vpnInfo[1]);
        }
        
        // Success is reported even when no match was found, leaving the VPN name unset.
        ifBindVpnInfoRsp.setErrCode(0);

        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter] (queryVpnNameInfo response) MeId: "
                    + ifBindVpnInfoRsp.getMeId()
                    + " vpnName: " + ifBindVpnInfoRsp.getVpnName());
        }
        return ifBindVpnInfoRsp;
    }

}

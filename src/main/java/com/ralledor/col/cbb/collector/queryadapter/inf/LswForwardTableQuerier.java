/*
 * Reads the layer-2 multicast forwarding table of one element for one VLAN and group address over
 * CLI and reports its inbound and outbound interfaces. queryGroupFwdTable validates the request,
 * builds the display command, sends it through MsgSender and takes the reply stored under that
 * same command string. parseGroupFwdTableReply then scans each table line with a regex and sorts
 * interfaces by their four-character flag field.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * lsw组播转发表查询
 *
 */
public final class LswForwardTableQuerier
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LswForwardTableQuerier.class);

    /**
     * 查询组播转发表命令(vlan)
     */
    private static final String FORWARD_TABLE_VLAN_QUERY_CMD = "display l2-multicast forwarding-table vlan ";

    /**
     * 查询组播转发命令组地址选项
     */
    private static final String QUERY_OPTION_GROUP_ADDRESS = " group-address ";

    /**
     * 组播转发表接口列表正则表达式
     */
    private static final String FORWARD_TABLE_INTERFACE_REGEX =
        "\\d+[ ]+\\w+[ ]+(\\S+)[ ]+((\\S+)[ ]+){4}([-S][-D][-R]-)";

    /**
     * 入接口标志
     */
    private static final String IN_TYPE = "--R-";

    /**
     * 错误接口标志
     */
    private static final String ERROR_TYPE = "----";

    /**
     * 接口列表默认大小
     */
    private static final int DEFAULT_SIZE = 10;

    /**
     * 以4为组
     */
    private static final int GROUP_OF_FOUR = 4;

    private LswForwardTableQuerier()
    {
    }

    /**
     * 查询lsw组播转发表
     * @param groupForwardTableReq 查询组播转发表请求
     * @return 返回查询的结果
     */
    public static GroupForwardTableRsp queryGroupFwdTable(GroupForwardTableReq groupForwardTableReq)
    {
        // Each invalid-request path returns before the element id, VLAN and group address are
        // copied into the response.
        GroupForwardTableRsp groupForwardTableRsp = new GroupForwardTableRsp();
        if (groupForwardTableReq == null || groupForwardTableReq.getMeId() == null
            || groupForwardTableReq.getGroupIp() == null)
        {
            LOGGER.error("LSW forward-table query request params is invalid");
            groupForwardTableRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return groupForwardTableRsp;
        }
        LOGGER.info("[PuerCollector QueryAdapter]( queryGroupFwdTable request) meID:{} GroupIp:{} VlanId:{}",
            groupForwardTableReq.getMeId(), groupForwardTableReq.getGroupIp(),groupForwardTableReq.getVlanId());
        String groupIp = groupForwardTableReq.getGroupIp();
        // Only dotted IPv4 group addresses pass; anything else is rejected as invalid input.
        if (!IPAddress.isIPv4Address(groupIp))
        {
            LOGGER.error("Invalid IP {}", groupForwardTableReq);
            groupForwardTableRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return groupForwardTableRsp;
        }

        String meId = groupForwardTableReq.getMeId();
        int vlanId = groupForwardTableReq.getVlanId();
        groupForwardTableRsp.setMeId(meId);
        groupForwardTableRsp.setVlanId(vlanId);
        groupForwardTableRsp.setGroupIp(groupIp);
        // Starts as a collection failure and is cleared only when parsing completes, so any early
        // return reports failure.
        groupForwardTableRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        //拼接查询命令
        StringBuffer sb = new StringBuffer();
        sb.append(FORWARD_TABLE_VLAN_QUERY_CMD).append(vlanId).append(QUERY_OPTION_GROUP_ADDRESS).append(groupIp);
        String queryCmd = sb.toString();

        CliMsg cliMsg = new CliMsg();
        cliMsg.setMeid(meId);
        cliMsg.addCmd(queryCmd);
        Map<String, String> ret = new HashMap<>();
        int errCode = MsgSender.send(cliMsg, ret);
        // The connection error code is recorded even when the send succeeds.
        groupForwardTableRsp.setConnectErrCode((cliMsg.getErrcode()));
        if(0 != errCode)
        {
            LOGGER.error("query cmd send failed,meId: {}, cmd: {}", meId, queryCmd);
            groupForwardTableRsp.setErrCode(errCode);
            return groupForwardTableRsp;
        }
        // The reply map is keyed by the exact command text, so the same string must be used for
        // both adding and reading.
        String rsp = ret.get(queryCmd);

        //响应消息处理
        parseGroupFwdTableReply(rsp, groupForwardTableRsp);
        return groupForwardTableRsp;
    }

    /**
     * 解析CLI查询组播转发表的响应消息，并补充返回响应
     * @param reply CLI查询命令的响应消息
     * @param groupForwardTableRsp 待补充出入接口的查询响应
     */
    private static void parseGroupFwdTableReply(String reply, GroupForwardTableRsp groupForwardTableRsp)
    {
        //全角半角转换
        String replyString = Normalizer.normalize(reply, Normalizer.Form.NFKC);
        // Group 1 captures the interface name after a number and a word, four more tokens follow,
        // and group 4 captures the flag field such as "--R-" or "S---".
        Pattern interfacePattern = Pattern.compile(FORWARD_TABLE_INTERFACE_REGEX);
        Matcher interfaceMatcher = interfacePattern.matcher(replyString);
        List<String> inInterfaces = new ArrayList<>(DEFAULT_SIZE);
        List<String> outInterfaces = new ArrayList<>(DEFAULT_SIZE);
        while (interfaceMatcher.find())
        {
            // Trimming is defensive, since the flag group holds exactly four characters.
            String interfaceType = interfaceMatcher.group(GROUP_OF_FOUR).trim();
            // A flag with R in third place and no other letter marks an inbound interface; "GE" is
            // expanded everywhere in the name, so "GE0/1/1" becomes "GigabitEthernet0/1/1".
            if (interfaceType.equals(IN_TYPE))
            {
                inInterfaces.add(interfaceMatcher.group(1).trim().replace("GE", "GigabitEthernet"));
            }
            // Every flag other than "----" and "--R-", for example "S---" or "-DR-", is counted as
            // outbound.
            if (!interfaceType.equals(ERROR_TYPE) && !interfaceType.equals(IN_TYPE))
            {
                outInterfaces.add(interfaceMatcher.group(1).trim().replace("GE", "GigabitEthernet"));
            }
        }
        groupForwardTableRsp.setInInterfaces(inInterfaces);
        groupForwardTableRsp.setOutInterfaces(outInterfaces);
        // Success is set even when no line matched, giving empty interface lists with error code
        // 0.
        groupForwardTableRsp.setErrCode(0);
    }
}

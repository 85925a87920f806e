/*
 * Chooses which protocol to reach a device with and returns a new channel for it, which the caller
 * must still create. createProxyChannel first turns the keys of the CommParam's protocol map into
 * code strings, then picks one. CLI prefers SSH over Telnet, SNMP prefers v3, then v2c, then v1,
 * and an absent name picks the lowest code. The chosen code goes to ProtGrpMgrFactory, which
 * builds the channel.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.IProtProxy;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.protocol.exception.CommException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ProtProxyImpl implements IProtProxy
{

    public static final String CLI = "CLI";

    public static final String SNMP = "SNMP";

    /**
     * Codes are single-digit strings that ProtGrpMgrFactory parses; because each is one digit,
     * their string order matches their numeric order.
     */
    public static final String TELNET = "6";

    public static final String SSHV2 = "5";

    public static final String SNMPV1 = "3";

    public static final String SNMPV2C = "1";

    public static final String SNMPV3 = "2";

    public static final String CLI_STR = "7";

    public static final String SNMP_STR = "4";

    /*
     * protocolType
     * TELNET 6
     * SSHV2 5
     * SNMPV1 3
     * SNMPV2C 1
     * SNMPV3 2
     * CLI_STR 7
     * SNMP_STR 4
     */
    @Override
    public ProtChannel createProxyChannel(CommParam commParam, String protName) throws CommException
    {
        List<String> protTypeList = new ArrayList<String>();
        String protTypeFirst = "";

        //解析需要连接的协议类型
        Map<ProtocolType, Object> protocolMap = commParam.getProtocolMap();
        // Each recognised protocol key adds its code once; keys of other types are skipped, and a
        // null map leaves the list empty.
        processProtocolMap(protTypeList, protocolMap);

        //根据协议名选择协议类型
        if (isNotNull(protName))
        {
            if (CLI.equals(protName))
            {
                // Checked before Telnet, so a device offering both is reached over SSH.
                if (protTypeList.contains(SSHV2))
                {
                    protTypeFirst = SSHV2;
                }
                else if (protTypeList.contains(TELNET))
                {
                    protTypeFirst = TELNET;
                }
                else
                {
                    // A CLI request with neither SSH nor Telnet configured returns null instead of
                    // a channel; MsgSender and MsgTask treat that as a communication failure.
                    return null;
                }
            }
            else if (SNMP.equals(protName))
            {
                // Order tried: v3, then v2c, then v1; with none of them configured, null is
                // returned.
                if (protTypeList.contains(SNMPV3))
                {
                    protTypeFirst = SNMPV3;
                }
                else if (protTypeList.contains(SNMPV2C))
                {
                    protTypeFirst = SNMPV2C;
                }
                else if (protTypeList.contains(SNMPV1))
                {
                    protTypeFirst = SNMPV1;
                }
                else
                {
                    return null;
                }
            }
        }
        else
        {
            // A null or empty protName is not tied to CLI or SNMP and takes whatever code
            // processNullProtName picks.
            protTypeFirst = processNullProtName(protTypeList);
        }
      //获取连接类型
        ProtGrpMgrFactory pgmf = new ProtGrpMgrFactory(protTypeFirst);

        return pgmf.getProtocolType();
    }

    /**
     * 未指定协议名时选择协议类型
     * @param protTypeList
     * @return
     */
    private String processNullProtName(List<String> protTypeList)
    {
        // An empty list, meaning no recognised protocol is configured, falls back to SNMP v3.
        String protTypeFirst;
        if (protTypeList.isEmpty())
        {
            //2-SNMP(v3)
            protTypeFirst = SNMPV3;
        }
        else
        {
            // Sorting puts the lowest code first; for example, a list of "6", "5" and "1" sorts to
            // "1", so SNMP v2c is chosen over SSH and Telnet.
            Collections.sort(protTypeList);
            protTypeFirst = protTypeList.get(0);
        }
        return protTypeFirst;
    }

    /**
     * 判断协议名是否非空
     * @param protName
     * @return
     */
    private boolean isNotNull(String protName)
    {
        // An empty string counts as absent, the same as null.
        return null != protName && !"".equals(protName);
    }

    /**
     * <p>
     * protTypeList
     * <p>
     * protocolMap
     * <p>
     * TELNET 6
     * <p>
     * SSHV2 5
     * <p>
     * SNMPV1 3
     * <p>
     * SNMPV2C 1
     * <p>
     * SNMPV3 2
     * <p>
     * CLI_STR 7
     * <p>
     * SNMP_STR 4
     */
    private void processProtocolMap(List<String> protTypeList, Map<ProtocolType, Object> protocolMap)
    {
        if (protocolMap != null)
        {
            Iterator<Entry<ProtocolType, Object>> ite = protocolMap.entrySet().iterator();
            Entry<ProtocolType, Object> entry;

            while (ite.hasNext())
            {
                entry = ite.next();
                ProtocolType protType = entry.getKey();

                // Keys are compared by their toString text against the ProtocolType constants, and
                // each match appends the matching code.
                if (ProtocolType.TELNET.toString().equals(protType.toString()))
                {
                    protTypeList.add(TELNET);
                }
                else if (ProtocolType.SSHV2.toString().equals(protType.toString()))
                {
                    protTypeList.add(SSHV2);
                }
                else if (ProtocolType.SNMPV1.toString().equals(protType.toString()))
                {
                    protTypeList.add(SNMPV1);
                }
                else if (ProtocolType.SNMPV2C.toString().equals(protType.toString()))
                {
                    protTypeList.add(SNMPV2C);
                }
                else if (ProtocolType.SNMPV3.toString().equals(protType.toString()))
                {
                    protTypeList.add(SNMPV3);
                }
            }
        }
    }
}

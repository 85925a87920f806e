/*
 * Answers four kinds of network-element query: an LSW switch's MAC forwarding port read over SNMP,
 * an OLT MAC table lookup, an ONT lookup on an OLT, and an access-user lookup over a CLI command.
 * The LSW, OLT and ONT methods first call passThroughQueue on the queue manager for their device
 * type. They then hand the request to MeQryProcessMACAddress when
 * MeQryProgressRsp.isOriginalDevice is false. Otherwise they query the device themselves, directly
 * through MsgSender or through OltQuerier and OntQuerier. The class keeps no mutable state, only
 * constants.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.ralledor.col.cbb.collector.queryadapter.inf.OltQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.inf.OntQuerier;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OntInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;

import java.math.BigInteger;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MeQryProgressOlt
{
    private static final Logger LOGGER = OssLogFactory.getLogger(MeQryProgressOlt.class);
    
    /**
     * MsgSender puts the result in the map under this same string, so the request OID and the
     * lookup key must stay identical.
     */
    private static final String LSW_QUERY_MAC_OID = "1.3.6.1.4.1.2011.5.25.42.2.1.3.1.4";
    
    /**
     * Appended as the last index segment, after the VLAN ID.
     */
    private static final String VSINAME = "1.48";
    
    private static final String SPLIT_VAL = ".";
    
    private static final String NOSUCHINSTANCE = "noSuchInstance";
    
    private static final String COLON = ":";
    
    private static final String DEVICE_TYPE_OLT_TELNET = "OLT_TELNET";

    private static final String DEVICE_TYPE_LSW_SNMP = "LSW_SNMP";

    private static final String QUERY_USER_INFO_CMD = "display access-user mac-address ";

    /**
     * Group 1 is the user name, group 3 the access interface and group 5 the access type. Groups 2
     * and 4 absorb any lines in between, and every line must end in \r\n.
     */
    private static final String USER_INFO = "User name\\s*:\\s+(.*)\r\n(.*\r\n)*\\s+User access interface\\s*:\\s+(.*)\r\n(.*\r\n)*\\s+User access type\\s*:\\s+(.*)\r\n";

    /**
     * String.matches applies this to the whole string, so with MAC_LENGTH only values like
     * 0011-2233-4455 pass.
     */
    private static final String MAC_FORMAT = "\\w{4}-\\w{4}-\\w{4}";

    private static final int MAC_LENGTH = 14;
    
    private static final int THREE = 3;
    
    private static final int FIVE = 5;

    /**
     * Reads the forwarding port index for one MAC and VLAN. The SNMP instance index is the MAC in
     * dotted decimal, then the VLAN ID, then VSINAME.
     */
    public MacFwdPortRsp queryLSWMacTable(MacFwdPortReq mfpr)
    {
        MacFwdPortRsp mfprsp = new MacFwdPortRsp();
        if(null == mfpr || null == mfpr.getMeID() || null == mfpr.getMacAddress() || null == mfpr.getVlanId())
        {
        	LOGGER.error("invalid param:queryLSWMacTable");
        	mfprsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
        	return mfprsp;        
        }

        // This runs before the device check, so requests that are delegated also pass through the
        // queue.
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_LSW_SNMP).passThroughQueue(mfpr.getMeID());
        // For delegated devices the response comes entirely from MeQryProcessMACAddress, and the
        // MeID and MAC below are not set here.
        if(!MeQryProgressRsp.isOriginalDevice(mfpr.getMeID()))
        {
        	return new MeQryProcessMACAddress().queryLSWMacTable(mfpr);
        }
        
        mfprsp.setMeID(mfpr.getMeID());
        mfprsp.setMacAddress(mfpr.getMacAddress());

        SendMsg snmpMsg = new SnmpMsg();
        snmpMsg.setMeid(mfpr.getMeID());
        // For example, 00:1A:2B:3C:4D:5E becomes 0.26.43.60.77.94, so VLAN 100 gives the param
        // 0.26.43.60.77.94.100.1.48.
        String macAddress = parseStrToDecimalSystem(mfpr.getMacAddress());
        StringBuffer param = new StringBuffer();
        param.append(macAddress);
        param.append(SPLIT_VAL);
        param.append(mfpr.getVlanId());
        param.append(SPLIT_VAL);
        param.append(VSINAME);
        snmpMsg.setParam(param.toString());

        snmpMsg.setRequest(LSW_QUERY_MAC_OID);
        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(snmpMsg, ret);
        
        // The connection error code is copied from the message whether or not the send succeeded.
        mfprsp.setConnectErrCode(snmpMsg.getErrcode());
        if (0 != errCode)
        {
            mfprsp.setErrCode(errCode);
            return mfprsp;
        }

        // A missing key and the noSuchInstance marker are both treated as a collection failure.
        if (ret.containsKey(LSW_QUERY_MAC_OID) && !NOSUCHINSTANCE.equals(ret.get(LSW_QUERY_MAC_OID)))
        {
            mfprsp.setFwdPortIdx(ret.get(LSW_QUERY_MAC_OID));
            mfprsp.setErrCode(0);
            return mfprsp;
        }

        LOGGER.error("LSW_QUERY_MAC_OID is query  fail {}", mfprsp.getMeID());
        mfprsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
        return mfprsp;
    }

    /**
     * After the queue pass-through, the work goes either to MeQryProcessMACAddress or to
     * OltQuerier, with no local handling.
     */
    public OltMacFwdPortRsp queryOLTMacTable(OltMacFwdPortReq req)
    {
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_OLT_TELNET).passThroughQueue(req.getMeID());

        if(!MeQryProgressRsp.isOriginalDevice(req.getMeID()))
        {
            return new MeQryProcessMACAddress().queryOLTMacTable(req);
        }
        
        return OltQuerier.queryOLTMacTable(req);
    }
    
    public OntInfoRsp queryOntInfo(OntInfoReq ontInfoReq)
    {
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_OLT_TELNET).passThroughQueue(ontInfoReq.getMeID());

        if(!MeQryProgressRsp.isOriginalDevice(ontInfoReq.getMeID()))
        {
            return new MeQryProcessMACAddress().queryOntInfo(ontInfoReq);
        }
        
        OntInfoRsp ontInfoRsp = new OntInfoRsp();
        // A null return from createMacFwdPortReq is the only input check made for this request on
        // the local path.
        OltMacFwdPortReq req = OltQuerier.createMacFwdPortReq(ontInfoReq);
        if (req == null)
        {
            LOGGER.error("Invalid params:queryOntInfo");
            ontInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return ontInfoRsp;
        }
        
        OltMacFwdPortRsp fwdPortRsp = OltQuerier.queryOLTMacTable(req);
        // A port index of -1 from the MAC table lookup means the MAC was not located, so the ONT
        // query is never sent.
        String invalidPortIdx = "-1";
        if (invalidPortIdx.equals(fwdPortRsp.getFwdPortIdx()))
        {
        	LOGGER.error("queryOntInfo getFwdPortIdx is -1",  ontInfoReq.getMeID());
            ontInfoRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return ontInfoRsp;
        }

        // The response from OntQuerier replaces the empty one. The service port index from the MAC
        // lookup is copied in even when the ONT query has failed.
        ontInfoRsp = OntQuerier.queryOntInfo(fwdPortRsp, ontInfoReq);
        ontInfoRsp.setSrvPIndex(fwdPortRsp.getSrvPIndex());
        if(ontInfoRsp.getErrCode() != 0)
        {
            ontInfoRsp.setErrCode(ontInfoRsp.getErrCode());
            return ontInfoRsp;
        }

        ontInfoRsp.setErrCode(0);
        return ontInfoRsp;
    }
    
    // Converts a colon-separated hex MAC into dotted decimal form for the SNMP index
    private String parseStrToDecimalSystem(String macAddr)
    {
        // Each colon-separated part is parsed as a base-16 BigInteger. A part that is not hex
        // throws NumberFormatException, and input without colons becomes one decimal number, e.g.
        // 0a:ff gives 10.255.
        String[] macOctets = macAddr.split(COLON);

        StringBuffer sb = new StringBuffer();
        // n is the index of the last part, so separators go only between parts.
        int n = macOctets.length - 1;
        for (int i = 0; i <= n; i++)
        {
            sb.append(new BigInteger(macOctets[i], 16));
            if (i != n)
            {
                sb.append(SPLIT_VAL);
            }
        }

        return sb.toString();
    }

    /**
     * Unlike the other queries, this one skips the queue pass-through and the original-device
     * check.
     */
    public UserInfoRsp queryUserInfo(UserInfoReq userInfoReq)
    {
        UserInfoRsp userInfoRsp = new UserInfoRsp();
        if (userInfoReq == null || StringUtils.isBlank(userInfoReq.getMeID())
            || StringUtils.isBlank(userInfoReq.getUserMac()))
        {
            LOGGER.error("Invalid params:queryUserInfo");
            userInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return userInfoRsp;
        }

		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("[PuerCollector QueryAdapter] (queryUserInfo request)params:meid-" + userInfoReq.getMeID());
		}
        
        userInfoRsp.setMeID(userInfoReq.getMeID());
        userInfoRsp.setUserMac(userInfoReq.getUserMac());

        String userMac = userInfoReq.getUserMac();
        // The length and format check runs before anything is sent, so a malformed MAC never
        // reaches the device.
        if (userMac.length() != MAC_LENGTH || !userMac.matches(MAC_FORMAT))
        {
            userInfoRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return userInfoRsp;
        }

        // For example, it builds display access-user mac-address 0011-2233-4455.
        StringBuilder cmd = new StringBuilder(QUERY_USER_INFO_CMD);
        cmd.append(userMac);
        CliMsg cliMsg = new CliMsg();
        cliMsg.addCmd(cmd.toString());
        cliMsg.setMeid(userInfoReq.getMeID());
        Map<String, String> rspMap = new HashMap<>();
        // On failure the send code is stored as both the connection and the query error code.
        int errCode = MsgSender.send(cliMsg, rspMap);
        if (0 != errCode)
        {
            userInfoRsp.setConnectErrCode(errCode);
            userInfoRsp.setErrCode(errCode);
            LOGGER.error("send cmd to query userIofo fail,the errCode is {}", errCode);
            return userInfoRsp;
        }

        // The output is keyed by the exact command string. It is NFKC-normalized so that
        // compatibility characters become plain forms before the regex runs.
        String rsp = Normalizer.normalize(rspMap.get(cmd.toString()), Normalizer.Form.NFKC);
        Pattern userInfo = Pattern.compile(USER_INFO);
        Matcher userInfoMatcher = userInfo.matcher(rsp);
        // If the pattern is not found, no user fields or error code are set here, and the response
        // keeps whatever error code UserInfoRsp starts with.
        if (userInfoMatcher.find())
        {
            userInfoRsp.setUserName(userInfoMatcher.group(1));
            userInfoRsp.setUserAccessInterface(userInfoMatcher.group(THREE));
            userInfoRsp.setAccessType(userInfoMatcher.group(FIVE));
            userInfoRsp.setErrCode(0);
        }
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("[PuerCollector QueryAdapter](queryUserInfo response)result: errCode-"
            		+ userInfoRsp.getErrCode());
        }
        return userInfoRsp;
    }
}

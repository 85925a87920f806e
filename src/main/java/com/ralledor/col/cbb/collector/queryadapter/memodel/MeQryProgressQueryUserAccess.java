/*
 * Looks up a BRAS user's access MAC, outer and inner VLAN and access port name from the user's IP
 * and VPN name, through a chain of four SNMP reads. After validation, the request passes through
 * the BRAS queue, and it goes to MeQryProcessMACAddress when the device is not original. The first
 * read turns IP plus encoded VPN name into an index, and that index is the param for the MAC, VLAN
 * and interface reads that follow. One SendMsg and one result map are reused at every step. Any
 * nonzero send code or missing value ends the chain and returns the partly filled response.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;

import java.util.HashMap;
import java.util.Map;

public class MeQryProgressQueryUserAccess
{
    private static final Logger LOGGER = OssLogFactory.getLogger(MeQryProgressQueryUserAccess.class);
    
    /**
     * Shift that moves the outer VLAN from the high 16 bits of a combined value down to the low
     * bits.
     */
    private static final int SIXTEEN = 16;
    
    private static final int VLAN_ID_MASK = 0xffff;
    
    /**
     * Largest value read as a single VLAN ID; anything larger, or negative, is split into outer
     * and inner parts.
     */
    private static final int MAX_VLAN_ID = 0xffff;
    
    private static final String DEVICE_TYPE_BRAS_SNMP = "BRAS_SNMP";
    
    private static final String NOSUCHINSTANCE = "noSuchInstance";
    
    private static final String BRAS_IPINDEX_OID = "1.3.6.1.4.1.2011.5.2.1.27.1.2";
    
    private static final String BRAS_MACADDRESS_OID = "1.3.6.1.4.1.2011.5.2.1.15.1.17";
    
    private static final String BRAS_VLANID_OID = "1.3.6.1.4.1.2011.5.2.1.15.1.11";
    
    private static final String BRAS_INTERFACE_OID = "1.3.6.1.4.1.2011.5.2.1.15.1.57";
    
    // Encodes the VPN name as an SNMP index: its length followed by each character code
    private String getVnpName(UserAccessReq accessReq) {
    	String vnpName = accessReq.getVnpName();
        // A null or empty VPN name is encoded as 1.0. Otherwise the length comes first, then each
        // UTF-16 code unit as an int, so "ab" becomes 2.97.98.
        if(isNullVnpName(vnpName))
        {
            vnpName = "1.0";
        }
        else
        {
            StringBuilder vnpBuffer = new StringBuilder();
            vnpBuffer.append(vnpName.length());
            for(int i=0;i<vnpName.length();i++)
            {
                vnpBuffer.append("." + Integer.valueOf(vnpName.charAt(i)));
            }
            vnpName = vnpBuffer.toString();
        }
        
        return vnpName;
    }

    /**
     * The response is filled field by field as each read succeeds, so a failure partway still
     * returns the values gathered so far.
     */
    public UserAccessRsp queryUserAccessInfo(UserAccessReq accessReq)
    {
        UserAccessRsp accessRsp = new UserAccessRsp();
        
        if(isInValidAccessReq(accessReq))
        {
            LOGGER.error("Invalid params:queryUserAccessInfo");
        	accessRsp.setErrCode(ErrCodeBean.INVALID_INPUT_PARAM);
            return accessRsp;
        }
        
        // The queue pass-through comes after validation, so requests with a null MeID or IP never
        // reach the queue.
        OltQueueMgr.getQueueMgrByDeviceType(DEVICE_TYPE_BRAS_SNMP).passThroughQueue(accessReq.getMeID());
        
        if(!MeQryProgressRsp.isOriginalDevice(accessReq.getMeID()))
        {
        	return new MeQryProcessMACAddress().queryUserAccessInfo(accessReq);
        }

        accessRsp.setMeID(accessReq.getMeID());
        accessRsp.setUserIP(accessReq.getUserIP());

        SendMsg sendMsg = new SnmpMsg();
        sendMsg.setMeid(accessReq.getMeID());
        String vnpName = getVnpName(accessReq);
        sendMsg.setParam(accessReq.getUserIP() + "." + vnpName);
        sendMsg.setRequest(BRAS_IPINDEX_OID);
        Map<String, String> ret = new HashMap<String, String>();
        int errCode = MsgSender.send(sendMsg, ret);

        accessRsp.setConnectErrCode(sendMsg.getErrcode());
		if(0 != errCode)
		{
			accessRsp.setErrCode(errCode);
			return accessRsp;
		}

        if (isRetNoBrasOid(ret))
        {
        	LOGGER.error("BRAS_IPINDEX_OID is query  fail ",  accessReq.getMeID());
            accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return accessRsp;
        }
        
        return parseRsp(sendMsg, ret, accessReq, accessRsp);
    }

	/**
	 * Reads the MAC and then the VLAN for the index found by the first read, and hands the VLAN
	 * value to the second overload.
	 */
	private UserAccessRsp parseRsp(SendMsg sendMsg, Map<String, String> ret, UserAccessReq accessReq, UserAccessRsp accessRsp) {
		String index = ret.get(BRAS_IPINDEX_OID);
		sendMsg.setParam(index);
		sendMsg.setRequest(BRAS_MACADDRESS_OID);
		// The index is stored before the MAC read, so even a failed response carries it.
		accessRsp.setIndex(index);
		// The same map is reused across reads. Each step checks only its own OID key, so earlier
		// results do not interfere.
		int errCode = MsgSender.send(sendMsg, ret);
		accessRsp.setConnectErrCode(sendMsg.getErrcode());
		if(0 != errCode)
		{
			accessRsp.setErrCode(errCode);
			return accessRsp;
		}

		if(!ret.containsKey(BRAS_MACADDRESS_OID) || NOSUCHINSTANCE.equals(ret.get(BRAS_MACADDRESS_OID)))
		{
			LOGGER.error("BRAS_MACADDRESS_OID is query  fail ",  accessReq.getMeID());
		    accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		    return accessRsp;
		}

		accessRsp.setAccessMac(ret.get(BRAS_MACADDRESS_OID));
		sendMsg.setParam(index);
		sendMsg.setRequest(BRAS_VLANID_OID);
		errCode = MsgSender.send(sendMsg, ret);
		accessRsp.setConnectErrCode(sendMsg.getErrcode());
		if(0 != errCode)
		{
			accessRsp.setErrCode(errCode);
			return accessRsp;
		}
        // Only the key is checked here. A noSuchInstance value later fails Long.parseLong and is
        // reported as a collection failure.
        if (!ret.containsKey(BRAS_VLANID_OID))
        {
        	LOGGER.error("BRAS_VLANID_OID is query  fail ",  accessReq.getMeID());
            accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
            return accessRsp;
        }
        return parseRsp(ret, accessReq, accessRsp, sendMsg, index);
	}

	/**
	 * Splits the VLAN value into outer and inner IDs, then reads the access interface name as the
	 * last step.
	 */
	private UserAccessRsp parseRsp(Map<String, String> ret, UserAccessReq accessReq, UserAccessRsp accessRsp,
			SendMsg sendMsg, String index) {
		String mibVlanIDStr = ret.get(BRAS_VLANID_OID);

		long mibVlanID = 0;
		try
		{
			mibVlanID = Long.parseLong(mibVlanIDStr);
		}
		catch (NumberFormatException e)
		{
			LOGGER.error("BRAS_VLANID_OID is not a number ",  accessReq.getMeID());
		    accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		    return accessRsp;
		}
		// A value from 0 to 65535 is taken as a single VLAN, so 200 gives outer 200 and inner 0.
		long externVlanID = mibVlanID;
		long innerVlanID = 0;
		// Values outside the single VLAN range carry the outer VLAN in the high 16 bits and the inner VLAN in the low 16 bits
		if (isInValidMibVlanID(mibVlanID))
		{
		    // For example, 6553700 (100 × 65536 + 100) gives outer 100 and inner 100, and -1 gives
		    // 65535 for both because of the sign-extending shift and the mask.
		    externVlanID = (mibVlanID >> SIXTEEN) & VLAN_ID_MASK;
		    innerVlanID = mibVlanID & VLAN_ID_MASK;
		}

		accessRsp.setExternVlanID(String.valueOf(externVlanID));
		accessRsp.setInnerVlanID(String.valueOf(innerVlanID));

		sendMsg.setParam(index);
		sendMsg.setRequest(BRAS_INTERFACE_OID);

		// The VLAN fields are already set, so a failure at this last read still returns them.
		int errCode = MsgSender.send(sendMsg, ret);
		accessRsp.setConnectErrCode(sendMsg.getErrcode());
		if(0 != errCode)
		{
			accessRsp.setErrCode(errCode);
			return accessRsp;
		}
		if(!ret.containsKey(BRAS_INTERFACE_OID) || NOSUCHINSTANCE.equals(ret.get(BRAS_INTERFACE_OID)))
		{
			LOGGER.error("BRAS_INTERFACE_OID is query  fail ",  accessReq.getMeID());
		    accessRsp.setErrCode(ErrCodeBean.COLLECT_DATA_FAIL);
		    return accessRsp;
		}

		accessRsp.setAccessPortName(ret.get(BRAS_INTERFACE_OID));

		accessRsp.setErrCode(0);
		return accessRsp;
	}

    private boolean isNullVnpName(String vnpName)
    {
        // Null and the empty string are the only names treated as absent; a name of spaces is
        // encoded character by character.
        return null == vnpName || vnpName.equals("");
    }
	private boolean isInValidMibVlanID(long mibVlanID) {
		return mibVlanID > MAX_VLAN_ID || mibVlanID < 0;
	}
	private boolean isRetNoBrasOid(Map<String, String> ret) {
		// True when the index OID is absent from the map or holds the noSuchInstance marker.
		return !ret.containsKey(BRAS_IPINDEX_OID) || NOSUCHINSTANCE.equals(ret.get(BRAS_IPINDEX_OID));
	}
	private boolean isInValidAccessReq(UserAccessReq accessReq) {
		// Only the request, its MeID and the user IP are required; the VPN name is optional.
		return null == accessReq || null == accessReq.getMeID() || null == accessReq.getUserIP();
	}
}

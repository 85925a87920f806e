/*
 * Collects string keys, protocol labels, SNMP privacy protocol codes, REST paths and an immutable
 * list of access device types shared by the communication code; the class cannot be instantiated.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通信常量类. <br>
 * 
 */
public final class CommConstants {

    /**
     * Keys for SNMP settings; SNMP_PORT_NUM and AI_SNMP_PORT share the string "port", so in one
     * map they address the same entry.
     */
    public static final String SNMP_COMMUNITY_RD = "community_rd";
    
    public static final String SNMP_PORT_NUM     = "port";
    
    public static final String SNMP_USERNAME     = "userName";
    
    public static final String SNMP_AUTH_PROTOCOL = "authProtocol";
    
    public static final String SNMP_AUTH_KEY      = "authPswd";
    
    public static final String SNMP_PRIV_PROTOCOL = "privProtocol";
    
    public static final String SNMP_PRIV_PRIVACY  = "privPswd";
    
    public static final String SNMP_VERSION       = "snmp_version";
    
    /**
     * Values for the SNMP version key, distinct from the AI_SNMP_V2 and AI_SNMP_V3 labels further
     * down.
     */
    public static final String LJ_SNMP_V2C        = "SNMP_VERSION_V2C";

    public static final String LJ_SNMP_V3         = "SNMP_VERSION_V3";
    
    /**
     * Keys for device attributes; PRODUCT_TYPE holds "productName", and IPADDRESS here is
     * "ipAddress", unlike the "ipAddr" key read by CommInfoUtil.
     */
    public static final String SHOW_NAME          = "showName";

    public static final String PRODUCT_TYPE       = "productName";

    public static final String PRODUCT_VERSION    = "productVersion";

    public static final String MANUFACTURER      = "manufacturer";

    public static final String IPADDRESS         = "ipAddress";

    public static final String COMMON_UUID       = "commonuuid";
    
    public static final String DEVICE_ROLE       = "deviceRole";
    
    public static final String DSRC_RESID        = "dsrcResID";

    public static final String NE   				 = "NE";

    public static final String ME_COMM_PARA     = "MECommuParam";
    
    /**
     * Protocol labels and parameter keys under the AI_ prefix; use these constants instead of
     * retyped literals, since their exact spelling is what maps are keyed by.
     */
    public static final String AI_TELNET          = "TELNET";

    public static final String AI_SSH             = "SSH";

    public static final String AI_SNMP_V2         = "SNMPv2";

    public static final String AI_SNMP_V3         = "SNMPv3";
    
    public static final String AI_SNMP_PORT       = "port";

    public static final String AI_RETRY_TIMES     = "retryTimes";

    public static final String AI_TIME_OUT        = "timeOut";

    public static final String AI_SNMP_WRITE_COMMUNITY  = "writeCommunity";

    public static final String AI_SNMP_READ_COMMUNITY   = "readCommunity";

    public static final String AI_SNMP_AUTH_PROTOCOL    = "authProtocal";

    public static final String AI_SNMP_AUTH_PSD         = "authPassword";
    
    public static final String AI_SNMP_ENCRYPT_PROTOCOL = "encryptProtocal";

    public static final String AI_SNMP_ENCRYPT_PSD      = "encryptPassword";
    
    public static final String AI_SECURE_USER_NAME      = "secureUserName";
    
    public static final String AI_USER      			= "user";
    
    public static final String AI_PASWD      			= "password";

    /**
     * Integer codes for SNMPv3 privacy protocols; they are not contiguous, so code must compare
     * against the constants rather than assume a range.
     */
    public static final int PRIV_PROTOCOL_NO      = 1;

    public static final int PRIV_PROTOCOL_DES     = 2;

    public static final int PRIV_PROTOCOL_DES3    = 3;

    public static final int PRIV_PROTOCOL_AES128  = 4;
    
    public static final int PRIV_PROTOCOL_AES192  = 20;

    public static final int PRIV_PROTOCOL_AES256  = 21;

    public static final String FINGER_PRINT       = "Fingerprint";
    
    /**
     * Filled once in the static block with "OLT" and "MXU" and wrapped unmodifiable, so add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<String> ACCESS_DEVICE_TYPE;
    
    /**
     * Relative REST resource paths with no host part.
     */
    public static final String INTEGRATE_COMMON_URL = "/rest/agentintegrateservice/v1/em/resource/commuparam";

    public static final String U2000_FINGER_URL      = "/rest/dam/v1/fingerprint";

    static {
        List<String> list = new ArrayList<>();
        list.add("OLT");
        list.add("MXU");
        ACCESS_DEVICE_TYPE = Collections.unmodifiableList(list);
    }
    
    
    /**
     * 构造器. <br>
     * 
     */
    private CommConstants() {
    }
    
}
